/*
 * Holds the whitelist settings and an entry snapshot, and maps a player's id, name and Bedrock
 * flag to an access state. Until bootstrap succeeds, every lookup gives SERVICE_UNAVAILABLE. The
 * list is replaced whole and read once per lookup, so a lookup sees either the old snapshot or the
 * new one.
 */
package dev.ua.leavepulse.verified.whitelist;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Holds the whitelist settings and the entries that the caller's backend loads at bootstrap.
 */
public class WhitelistService {

    private final boolean enabled;
    private final String scopeType;
    private final String enforcementMode;
    private final boolean restrictChat;
    /**
     * Null until a bootstrap succeeds, and null again after one fails. It is volatile and holds an
     * immutable copy, so readers on other threads see a complete list.
     */
    private volatile List<Entry> entries;
    private volatile boolean bootstrapFailed;

    public WhitelistService(boolean enabled, String scopeType, String enforcementMode, boolean restrictChat) {
        this.enabled = enabled;
        this.scopeType = scopeType;
        this.enforcementMode = enforcementMode;
        this.restrictChat = restrictChat;
    }

    /**
     * Replaces the entries with what the loader returns. When the loader throws, no whitelist stays
     * loaded and the bootstrap counts as failed.
     */
    public boolean bootstrap(Callable<? extends Collection<Entry>> loader) {
        try {
            // List.copyOf throws on a null collection or a null element. That lands in the catch
            // and counts as a failed bootstrap.
            entries = List.copyOf(loader.call());
            bootstrapFailed = false;
        } catch (Exception e) {
            // A failed reload also drops the entries from an earlier success.
            entries = null;
            bootstrapFailed = true;
        }
        return !bootstrapFailed;
    }

    /**
     * Java players are found by UUID; Bedrock players by name, ignoring case, since their UUIDs are
     * made up.
     */
    public WhitelistAccessState resolveAccessState(UUID playerId, String playerName, boolean bedrock) {
        // Read once into a local so that a concurrent bootstrap cannot change the list between the
        // null check and the stream.
        List<Entry> loaded = entries;
        if (loaded == null) {
            return WhitelistAccessState.SERVICE_UNAVAILABLE;
        }
        // The first match wins when a player is listed twice. Found and verified gives ALLOWED,
        // found but unverified gives PENDING_VERIFICATION, and not found gives DENIED. For
        // example, Bedrock "BedrockSteve" matches entry "bedrocksteve".
        return loaded.stream()
                .filter(entry -> bedrock
                        ? entry.playerName() != null && entry.playerName().equalsIgnoreCase(playerName)
                        : entry.playerId() != null && entry.playerId().equals(playerId))
                .findFirst()
                .map(entry -> entry.verified() ? WhitelistAccessState.ALLOWED : WhitelistAccessState.PENDING_VERIFICATION)
                .orElse(WhitelistAccessState.DENIED);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isBootstrapFailed() {
        return bootstrapFailed;
    }

    public String getScopeType() {
        return scopeType;
    }

    public String getEnforcementMode() {
        return enforcementMode;
    }

    public boolean isRestrictChat() {
        return restrictChat;
    }

    /**
     * A whitelisted player; verified means ownership is confirmed for this server.
     */
    public record Entry(UUID playerId, String playerName, boolean verified) {
    }
}
