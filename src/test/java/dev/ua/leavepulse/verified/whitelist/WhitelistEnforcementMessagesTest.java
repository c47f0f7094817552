/*
 * Pins the exact kick and restriction texts for each access state. It also covers how the
 * verification server name is trimmed into the pending texts and what a missing config gives.
 */
package dev.ua.leavepulse.verified.whitelist;

import dev.ua.leavepulse.verified.config.VerifiedConfig;
import org.junit.jupiter.api.Test;

import static dev.ua.leavepulse.verified.whitelist.WhitelistAccessState.DENIED;
import static dev.ua.leavepulse.verified.whitelist.WhitelistAccessState.PENDING_VERIFICATION;
import static dev.ua.leavepulse.verified.whitelist.WhitelistAccessState.SERVICE_UNAVAILABLE;
import static dev.ua.leavepulse.verified.whitelist.WhitelistEnforcementMessages.resolveKickMessage;
import static dev.ua.leavepulse.verified.whitelist.WhitelistEnforcementMessages.resolveRestrictMessage;
import static org.junit.jupiter.api.Assertions.assertEquals;

class WhitelistEnforcementMessagesTest {

    @Test
    void eachStateGetsItsTextAndPendingNamesTheTrimmedServer() {
        // The spaces around the name must be trimmed before it goes into the pending texts.
        VerifiedConfig config = new VerifiedConfig(new VerifiedConfig.Linking("  lobby  "));
        assertEquals("You are not whitelisted on this server.", resolveKickMessage(DENIED, config));
        // A null state reads as DENIED for kicks.
        assertEquals("You are not whitelisted on this server.", resolveKickMessage(null, config));
        assertEquals("The whitelist service is unavailable. Please try again later.",
                resolveKickMessage(SERVICE_UNAVAILABLE, config));
        assertEquals("Verify your account on lobby before you join.", resolveKickMessage(PENDING_VERIFICATION, config));
        // The restriction wording differs from the kick wording for every state, so both are
        // asserted.
        assertEquals("You are not whitelisted, so you cannot do that here.", resolveRestrictMessage(DENIED, config));
        assertEquals("The whitelist service is unavailable, so you cannot do that right now.",
                resolveRestrictMessage(SERVICE_UNAVAILABLE, config));
        assertEquals("Verify your account on lobby before you do that.",
                resolveRestrictMessage(PENDING_VERIFICATION, config));
    }

    @Test
    void missingConfigGivesAnEmptyServerName() {
        // A null config and a config with null linking both give an empty name, which leaves two
        // spaces between "on" and "before".
        assertEquals("Verify your account on  before you join.", resolveKickMessage(PENDING_VERIFICATION, null));
        assertEquals("Verify your account on  before you do that.",
                resolveRestrictMessage(PENDING_VERIFICATION, new VerifiedConfig(null)));
    }
}
