/*
 * Drives the listener base class through a subclass that records each kick and restriction as
 * text. The tests check when joins are kicked, when chat and interaction are restricted, and what
 * a re-check of online players does. Each listener gets a fresh service holding a verified Java
 * player, a pending Java player and a verified Bedrock name. The stranger and the bypass player
 * are not listed.
 */
package dev.ua.leavepulse.verified.whitelist;

import dev.ua.leavepulse.verified.config.VerifiedConfig;
import dev.ua.leavepulse.verified.permissions.VerifiedPermissions;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AbstractWhitelistListenerTest {

    /**
     * hasPermission must stay public because the bypass check finds it by reflection. It grants
     * only the bypass node.
     */
    public record Player(UUID id, String name, boolean bypass) {
        public boolean hasPermission(String node) {
            return bypass && VerifiedPermissions.WHITELIST_BYPASS.equals(node);
        }
    }

    static final class Listener extends AbstractWhitelistListener<Player> {
        /**
         * Events are kept in call order, so the assertions check both which players were acted on
         * and in what order.
         */
        final List<String> events = new ArrayList<>();

        Listener(WhitelistService service) {
            // The server name is padded on purpose; the expected texts show it trimmed to
            // verify.example.
            super(service, new VerifiedConfig(new VerifiedConfig.Linking(" verify.example ")));
        }

        @Override
        protected UUID playerId(Player player) {
            return player.id();
        }

        @Override
        protected String playerName(Player player) {
            return player.name();
        }

        @Override
        protected void disconnect(Player player, WhitelistAccessState accessState) {
            events.add(player.name() + " kicked: " + kickMessage(accessState));
        }

        @Override
        protected void notifyRestricted(Player player, WhitelistAccessState accessState) {
            events.add(player.name() + " restricted: " + restrictMessage(accessState));
        }
    }

    static final Player VERIFIED = new Player(UUID.randomUUID(), "Alex", false);
    static final Player PENDING = new Player(UUID.randomUUID(), "Sam", false);
    static final Player STRANGER = new Player(UUID.randomUUID(), "Eve", false);
    static final Player BYPASS = new Player(UUID.randomUUID(), "Admin", true);
    /**
     * The high 64 bits are zero, so this player counts as Bedrock. It is matched by name against
     * "bedrocksteve", ignoring case, and never by its UUID.
     */
    static final Player BEDROCK = new Player(new UUID(0L, 7L), "BedrockSteve", false);
    static final String NOT_LISTED = "You are not whitelisted on this server.";

    /**
     * The arguments go to WhitelistService as enabled, enforcement mode and restrict-chat flag;
     * the scope is always global.
     */
    static Listener listener(boolean enabled, String mode, boolean restrictChat) {
        WhitelistService service = new WhitelistService(enabled, "global", mode, restrictChat);
        service.bootstrap(() -> List.of(
                new WhitelistService.Entry(VERIFIED.id(), VERIFIED.name(), true),
                new WhitelistService.Entry(PENDING.id(), PENDING.name(), false),
                new WhitelistService.Entry(UUID.randomUUID(), "bedrocksteve", true)));
        return new Listener(service);
    }

    @Test
    void joinKicksNonAllowedPlayersInKickMode() {
        Listener listener = listener(true, "kick", false);
        // handleJoinKick returns whether it kicked. In kick mode Eve is kicked as unlisted and Sam
        // as pending.
        assertTrue(listener.handleJoinKick(STRANGER));
        assertTrue(listener.handleJoinKick(PENDING));
        assertFalse(listener.handleJoinKick(VERIFIED));
        // Admin passes by the bypass and the Bedrock player by a name match, so neither is kicked.
        assertFalse(listener.handleJoinKick(BYPASS));
        assertFalse(listener.handleJoinKick(BEDROCK));
        assertEquals(List.of("Eve kicked: " + NOT_LISTED,
                "Sam kicked: Verify your account on verify.example before you join."), listener.events);
    }

    @Test
    void failedBootstrapKicksEvenWhileDisabledButNeverRestricts() {
        Listener disabled = listener(false, "restrict", false);
        // With the whitelist disabled and the entries loaded, even an unlisted player joins.
        assertFalse(disabled.handleJoinKick(STRANGER));

        // The throwing loader clears the entries, so every lookup now gives SERVICE_UNAVAILABLE.
        disabled.whitelistService.bootstrap(() -> {
            throw new IllegalStateException("backend down");
        });
        // A failed bootstrap kicks even a verified player while the whitelist is disabled, yet the
        // bypass still lets Admin in.
        assertTrue(disabled.handleJoinKick(VERIFIED));
        assertFalse(disabled.handleJoinKick(BYPASS));
        // Interaction stays unrestricted, so only Alex's kick is recorded.
        assertFalse(disabled.handleInteractionRestriction(STRANGER));
        assertEquals(List.of("Alex kicked: The whitelist service is unavailable. Please try again later."),
                disabled.events);
    }

    @Test
    void chatIsRestrictedByItsFlagInKickModeToo() {
        Listener listener = listener(true, "kick", true);
        // With restrictChat on, kick mode still blocks chat for an unlisted player but not for a
        // verified one.
        assertTrue(listener.handleChatRestriction(STRANGER));
        assertFalse(listener.handleChatRestriction(VERIFIED));
        // The same mode without the flag lets the stranger chat. This second listener's events are
        // not checked.
        assertFalse(listener(true, "kick", false).handleChatRestriction(STRANGER));
        assertEquals(List.of("Eve restricted: You are not whitelisted, so you cannot do that here."), listener.events);
    }

    @Test
    void interactionIsRestrictedInRestrictModeOnly() {
        Listener restrict = listener(true, "restrict", false);
        // Restrict mode blocks interaction for a pending player and does not kick anyone at join.
        assertTrue(restrict.handleInteractionRestriction(PENDING));
        assertFalse(restrict.handleInteractionRestriction(VERIFIED));
        assertFalse(restrict.handleJoinKick(STRANGER));
        // Kick mode never restricts interaction, even for a stranger.
        assertFalse(listener(true, "kick", false).handleInteractionRestriction(STRANGER));
        assertEquals(List.of("Sam restricted: Verify your account on verify.example before you do that."),
                restrict.events);
    }

    @Test
    void recheckDisconnectsNonAllowedOnlinePlayersInKickModeOnly() {
        List<Player> online = List.of(VERIFIED, PENDING, STRANGER, BYPASS, BEDROCK);
        Listener kick = listener(true, "kick", false);
        kick.reconcileOnlinePlayers(online);
        // Only Sam and then Eve are disconnected, in list order. The other three are verified,
        // bypassed or matched by name.
        assertEquals(2, kick.events.size());
        assertTrue(kick.events.get(1).startsWith("Eve kicked"));

        Listener restrict = listener(true, "restrict", true);
        restrict.reconcileOnlinePlayers(online);
        // Restrict mode disconnects nobody on re-check, even with restrictChat on.
        assertEquals(List.of(), restrict.events);
    }
}
