/*
 * Reduces version names to the lowest and highest dotted numbers found in them. Versions are
 * compared part by part as numbers, not as text.
 */
package dev.ua.leavepulse.verified.version;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MinecraftVersionSupport {

    /**
     * At least one dot is needed, so a bare "1" never matches, and the "x" in "1.8.x" stops the
     * match at "1.8".
     */
    private static final Pattern VERSION = Pattern.compile("\\d+(?:\\.\\d+)+");

    private MinecraftVersionSupport() {
    }

    /**
     * Reads every dotted version in the names, so "1.20.3-1.20.4" gives both ends and "1.8.x"
     * gives 1.8, and keeps the lowest and highest by number.
     */
    public static MinecraftVersionInfo aggregate(List<String> versions, String source) {
        String lowest = null;
        String highest = null;
        // A null list or a null name reads as empty. When nothing matches, both ends stay null and
        // isEmpty is true.
        for (String name : versions == null ? List.<String>of() : versions) {
            Matcher matcher = VERSION.matcher(name == null ? "" : name);
            while (matcher.find()) {
                String version = matcher.group();
                if (lowest == null || compare(version, lowest) < 0) {
                    lowest = version;
                }
                if (highest == null || compare(version, highest) > 0) {
                    highest = version;
                }
            }
        }
        return new MinecraftVersionInfo(lowest, highest, source);
    }

    private static int compare(String left, String right) {
        String[] leftParts = left.split("\\.");
        String[] rightParts = right.split("\\.");
        // Missing parts count as zero, so 1.20 equals 1.20.0. 1.9 sorts below 1.20.4 because 9 <
        // 20, though as text it would sort above.
        for (int index = 0; index < Math.max(leftParts.length, rightParts.length); index++) {
            int result = Long.compare(part(leftParts, index), part(rightParts, index));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int index) {
        return index < parts.length ? Long.parseLong(parts[index]) : 0L;
    }
}
