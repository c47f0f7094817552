/*
 * Decides the whitelist bypass for any platform player object by calling its public hasPermission
 * reflectively with the bypass node, so no platform API is needed at compile time.
 */
package dev.ua.leavepulse.verified.permissions;

import dev.ua.theroer.magicutils.reflect.ReflectiveAccess;

import java.util.Optional;

public final class VerifiedPermissions {

    public static final String WHITELIST_BYPASS = "leavepulse.whitelist.bypass";

    private VerifiedPermissions() {
    }

    /**
     * Asks the platform player's public hasPermission(String); a player without one has no bypass.
     */
    public static boolean hasWhitelistBypass(Object player) {
        // Only a Boolean true result counts. Every other outcome, including an empty lookup, ends
        // in false.
        return Optional.ofNullable(player)
                .flatMap(target -> ReflectiveAccess.publicMethod(target.getClass(), "hasPermission", String.class))
                .flatMap(method -> ReflectiveAccess.invoke(method, player, WHITELIST_BYPASS))
                .map(Boolean.TRUE::equals)
                .orElse(false);
    }
}
