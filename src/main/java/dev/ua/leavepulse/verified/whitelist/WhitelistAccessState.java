package dev.ua.leavepulse.verified.whitelist;

/**
 * State-based access evaluation result for whitelist enforcement.
 */
public enum WhitelistAccessState {
    /**
     * Player can access the runtime.
     */
    ALLOWED,

    /**
     * Player is whitelist-linked but has not completed ownership verification for this server.
     */
    PENDING_VERIFICATION,

    /**
     * Player should be treated as not allowed by whitelist/fail-closed policy.
     */
    DENIED,

    /**
     * Whitelist backend/data access is unavailable.
     */
    SERVICE_UNAVAILABLE
}
