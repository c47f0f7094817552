/*
 * Holds a version range, with source naming where it came from; ViaVersion detection uses
 * viaversion.
 */
package dev.ua.leavepulse.verified.version;

/**
 * The lowest and highest Minecraft version found by a source; both are null when nothing parsed.
 */
public record MinecraftVersionInfo(String lowest, String highest, String source) {

    public boolean isEmpty() {
        return lowest == null || highest == null;
    }
}
