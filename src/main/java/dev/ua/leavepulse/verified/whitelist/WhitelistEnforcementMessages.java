/*
 * Maps a WhitelistAccessState to player-facing kick or restriction text through VerifiedMessages
 * keys. Pending-verification texts fill the "server" placeholder with the configured verification
 * server.
 */
package dev.ua.leavepulse.verified.whitelist;

import dev.ua.leavepulse.verified.config.VerifiedConfig;
import dev.ua.leavepulse.verified.lang.VerifiedMessages;

import java.util.Map;

public final class WhitelistEnforcementMessages {

    private WhitelistEnforcementMessages() {
    }

    /**
     * SERVICE_UNAVAILABLE has its own text and PENDING_VERIFICATION names the verification server.
     * DENIED, ALLOWED and null get the generic kick text.
     */
    public static String resolveKickMessage(WhitelistAccessState accessState, VerifiedConfig config) {
        if (accessState == WhitelistAccessState.SERVICE_UNAVAILABLE) {
            return VerifiedMessages.raw("leavepulse.default.whitelist.service_unavailable.kick");
        }
        if (accessState == WhitelistAccessState.PENDING_VERIFICATION) {
            return VerifiedMessages.raw(
                    "leavepulse.default.whitelist.pending_verification.kick",
                    Map.of("server", verificationServer(config))
            );
        }
        return VerifiedMessages.raw("leavepulse.default.whitelist.kick");
    }

    /**
     * Mirrors the kick selection using the restrict keys, so DENIED, ALLOWED and null get the
     * generic restrict text.
     */
    public static String resolveRestrictMessage(WhitelistAccessState accessState, VerifiedConfig config) {
        if (accessState == WhitelistAccessState.SERVICE_UNAVAILABLE) {
            return VerifiedMessages.raw("leavepulse.default.whitelist.service_unavailable.restrict");
        }
        if (accessState == WhitelistAccessState.PENDING_VERIFICATION) {
            return VerifiedMessages.raw(
                    "leavepulse.default.whitelist.pending_verification.restrict",
                    Map.of("server", verificationServer(config))
            );
        }
        return VerifiedMessages.raw("leavepulse.default.whitelist.restrict");
    }

    /**
     * Returns an empty string when the config, its linking section or the server value is null.
     * Otherwise it returns the value trimmed, so " lobby " becomes "lobby".
     */
    private static String verificationServer(VerifiedConfig config) {
        if (config == null || config.getLinking() == null || config.getLinking().getVerificationServer() == null) {
            return "";
        }
        return config.getLinking().getVerificationServer().trim();
    }
}
