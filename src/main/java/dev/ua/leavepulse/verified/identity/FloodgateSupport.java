/*
 * Marks a player as Bedrock by UUID alone: a null id counts as Java, and new UUID(0, 7) counts as
 * Bedrock.
 */
package dev.ua.leavepulse.verified.identity;

import java.util.UUID;

public final class FloodgateSupport {

    private FloodgateSupport() {
    }

    /**
     * Floodgate gives Bedrock players UUIDs whose most significant 64 bits are zero.
     */
    public static boolean isBedrockPlayer(UUID playerId) {
        return playerId != null && playerId.getMostSignificantBits() == 0L;
    }
}
