/*
 * Looks up player-facing texts by key in a properties file on the classpath. The file is read once
 * when the class loads, and {name} placeholders are filled by plain text replacement.
 */
package dev.ua.leavepulse.verified.lang;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

public final class VerifiedMessages {

    private static final String RESOURCE = "/lang/messages.properties";
    /**
     * This runs in the static initialiser, so a read error surfaces as ExceptionInInitializerError
     * on first use. A missing file leaves the table empty, and every key then returns itself.
     */
    private static final Properties MESSAGES = load();

    private VerifiedMessages() {
    }

    public static String raw(String key) {
        return raw(key, Map.of());
    }

    /**
     * A key the language file lacks gives the key itself; each {name} takes its placeholder value.
     */
    public static String raw(String key, Map<String, String> placeholders) {
        // A null key gives an empty string without a lookup.
        String text = key == null ? "" : MESSAGES.getProperty(key, key);
        if (placeholders != null) {
            for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
                // Each pass works on the text the previous one left. A null value becomes empty,
                // so "on {server}" with server=lobby gives "on lobby".
                text = text.replace("{" + placeholder.getKey() + "}", Objects.toString(placeholder.getValue(), ""));
            }
        }
        return text;
    }

    private static Properties load() {
        Properties messages = new Properties();
        try (InputStream in = VerifiedMessages.class.getResourceAsStream(RESOURCE)) {
            if (in != null) {
                // Read through a UTF-8 reader, because Properties.load on a raw stream assumes
                // ISO-8859-1.
                messages.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + RESOURCE, e);
        }
        return messages;
    }
}
