/*
 * Holds the whitelist enforcement rules shared by platform listeners, with P as the platform's
 * player type; subclasses supply the id, name, disconnect and notify steps. Every check runs the
 * same chain: the shouldEnforce gate, then a mode test, then resolveAccessState against the
 * whitelist service with a Floodgate Bedrock flag. Any state other than ALLOWED comes back as the
 * reason, and null means no action. The handle methods act on a non-null state and return true,
 * while the resolve methods only report it. reconcileOnlinePlayers applies the kick rule to
 * players who are already online.
 */
package dev.ua.leavepulse.verified.whitelist;

import dev.ua.leavepulse.verified.config.VerifiedConfig;
import dev.ua.leavepulse.verified.identity.FloodgateSupport;
import dev.ua.leavepulse.verified.permissions.VerifiedPermissions;

import java.util.UUID;

public abstract class AbstractWhitelistListener<P> {

    protected final WhitelistService whitelistService;
    protected final VerifiedConfig config;

    protected AbstractWhitelistListener(WhitelistService whitelistService, VerifiedConfig config) {
        this.whitelistService = whitelistService;
        this.config = config;
    }

    /**
     * Returns true only when disconnect was called.
     */
    protected final boolean handleJoinKick(P player) {
        WhitelistAccessState accessState = resolveJoinKickState(player);
        if (accessState == null) {
            return false;
        }

        disconnect(player, accessState);
        return true;
    }

    protected final WhitelistAccessState resolveJoinKickState(P player) {
        return resolveKickState(player);
    }

    /**
     * Reports the state without notifying the player, so the caller can choose its own reaction;
     * null means chat is let through.
     */
    protected final WhitelistAccessState resolveChatRestrictionState(P player) {
        return resolveChatRestrictionState0(player);
    }

    protected final WhitelistAccessState resolveInteractionRestrictionState(P player) {
        return resolveInteractionRestrictionState0(player);
    }

    protected final boolean handleChatRestriction(P player) {
        WhitelistAccessState accessState = resolveChatRestrictionState0(player);
        if (accessState == null) {
            return false;
        }

        notifyRestricted(player, accessState);
        return true;
    }

    protected final boolean handleInteractionRestriction(P player) {
        WhitelistAccessState accessState = resolveInteractionRestrictionState0(player);
        if (accessState == null) {
            return false;
        }

        notifyRestricted(player, accessState);
        return true;
    }

    /**
     * isKickMode is checked once, before the loop. Each player then passes the same gate and state
     * test as on join, and every non-ALLOWED player is disconnected.
     */
    protected final void reconcileOnlinePlayers(Iterable<? extends P> players) {
        if (players == null || !isKickMode()) {
            return;
        }

        for (P player : players) {
            if (!shouldEnforce(player)) {
                continue;
            }
            WhitelistAccessState accessState = resolveAccessState(player);
            if (accessState == WhitelistAccessState.ALLOWED) {
                continue;
            }
            disconnect(player, accessState);
        }
    }

    protected final boolean shouldEnforce(P player) {
        if (player == null || whitelistService == null) {
            return false;
        }
        // A failed bootstrap keeps enforcement on even while the whitelist is disabled.
        if (!whitelistService.isEnabled() && !whitelistService.isBootstrapFailed()) {
            return false;
        }
        // Players with the bypass permission are never checked by any path.
        if (VerifiedPermissions.hasWhitelistBypass(player)) {
            return false;
        }

        return isScopeEnforced(whitelistService.getScopeType());
    }

    protected final boolean isKickMode() {
        if (whitelistService == null) {
            return false;
        }
        // A failed bootstrap forces kick mode whatever the configured mode, so every non-bypass
        // player whose state is not ALLOWED is disconnected.
        if (whitelistService.isBootstrapFailed()) {
            return true;
        }
        return whitelistService.isEnabled()
                && "kick".equalsIgnoreCase(whitelistService.getEnforcementMode());
    }

    /**
     * Unlike kick mode, this is off when only the bootstrap failed, so interaction restriction
     * stops applying in that case.
     */
    protected final boolean isRestrictMode() {
        return whitelistService != null
                && whitelistService.isEnabled()
                && "restrict".equalsIgnoreCase(whitelistService.getEnforcementMode());
    }

    /**
     * A null player is treated as DENIED rather than skipped.
     */
    protected final WhitelistAccessState resolveAccessState(P player) {
        if (player == null) {
            return WhitelistAccessState.DENIED;
        }
        return resolveAccessState(playerId(player), playerName(player));
    }

    /**
     * With no service, this returns DENIED.
     */
    protected final WhitelistAccessState resolveAccessState(UUID playerId, String playerName) {
        if (whitelistService == null) {
            return WhitelistAccessState.DENIED;
        }
        return whitelistService.resolveAccessState(
                playerId,
                playerName,
                FloodgateSupport.isBedrockPlayer(playerId)
        );
    }

    protected final String kickMessage(WhitelistAccessState accessState) {
        return WhitelistEnforcementMessages.resolveKickMessage(accessState, config);
    }

    protected final String restrictMessage(WhitelistAccessState accessState) {
        return WhitelistEnforcementMessages.resolveRestrictMessage(accessState, config);
    }

    /**
     * By default every scope is enforced; subclasses override this to exempt a scope type.
     */
    protected boolean isScopeEnforced(String scopeType) {
        return true;
    }

    protected abstract UUID playerId(P player);

    protected abstract String playerName(P player);

    protected abstract void disconnect(P player, WhitelistAccessState accessState);

    protected abstract void notifyRestricted(P player, WhitelistAccessState accessState);

    private WhitelistAccessState resolveKickState(P player) {
        if (!shouldEnforce(player) || !isKickMode()) {
            return null;
        }

        WhitelistAccessState accessState = resolveAccessState(player);
        return accessState == WhitelistAccessState.ALLOWED ? null : accessState;
    }

    private WhitelistAccessState resolveChatRestrictionState0(P player) {
        // Chat restriction follows the restrict-chat flag, not the enforcement mode, so it can
        // apply in kick mode too.
        if (!shouldEnforce(player) || whitelistService == null || !whitelistService.isRestrictChat()) {
            return null;
        }

        WhitelistAccessState accessState = resolveAccessState(player);
        return accessState == WhitelistAccessState.ALLOWED ? null : accessState;
    }

    private WhitelistAccessState resolveInteractionRestrictionState0(P player) {
        if (!shouldEnforce(player) || !isRestrictMode()) {
            return null;
        }

        WhitelistAccessState accessState = resolveAccessState(player);
        return accessState == WhitelistAccessState.ALLOWED ? null : accessState;
    }
}
