/*
 * Finds the client version range that ViaVersion supports, reaching it only through reflection,
 * and returns empty when no Via API class loads. detectSupportedRange gets the Via API object,
 * then tries three list methods in turn, stopping at the first one that yields any version
 * strings. It combines those strings through MinecraftVersionSupport.aggregate. If that gives
 * nothing, it falls back to the lowest and highest bounds of the server-version object.
 * extractProtocolVersions turns every raw entry into version strings, whether the entry is a
 * protocol object or a bare protocol number. No state is kept between calls, so each call resolves
 * the classes and methods again.
 */
package dev.ua.leavepulse.verified.version;

import dev.ua.theroer.magicutils.reflect.ReflectiveAccess;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Soft ViaVersion detection using the shared reflection helpers from MagicUtils.
 */
public final class ViaVersionSupport {

    /**
     * Label passed with every version list to MinecraftVersionSupport.aggregate.
     */
    private static final String SOURCE = "viaversion";

    private ViaVersionSupport() {
    }

    /**
     * Returns empty when the API is missing or when both the list route and the server-version
     * route aggregate to an empty result.
     */
    public static Optional<MinecraftVersionInfo> detectSupportedRange() {
        Object api = resolveViaApi();
        if (api == null) {
            return Optional.empty();
        }

        List<String> versions = new ArrayList<>();
        // A later list method is tried only when every earlier one produced zero strings. A method
        // that returns names which aggregate then rejects still blocks the later list methods and
        // goes straight to the server-version fallback.
        versions.addAll(readSupportedVersions(api, "getSupportedProtocolVersions"));
        if (versions.isEmpty()) {
            versions.addAll(readSupportedVersions(api, "getFullSupportedVersions"));
        }
        if (versions.isEmpty()) {
            versions.addAll(readSupportedVersions(api, "getSupportedVersions"));
        }
        if (!versions.isEmpty()) {
            MinecraftVersionInfo parsed = MinecraftVersionSupport.aggregate(versions, SOURCE);
            if (!parsed.isEmpty()) {
                return Optional.of(parsed);
            }
        }

        // The fallback is reached either when no list method gave strings or when their aggregate
        // was empty.
        Object serverVersion = ReflectiveAccess.publicMethod(api.getClass(), "getServerVersion")
                .flatMap(method -> ReflectiveAccess.invoke(method, api))
                .orElse(null);
        if (serverVersion != null) {
            List<String> serverVersions = new ArrayList<>();
            extractServerProtocolVersions(serverVersion, serverVersions);
            MinecraftVersionInfo parsed = MinecraftVersionSupport.aggregate(serverVersions, SOURCE);
            if (!parsed.isEmpty()) {
                return Optional.of(parsed);
            }
        }

        return Optional.empty();
    }

    /**
     * The newer package is tried before the legacy one. getAPI is invoked with a null receiver as
     * a static call, and any failure along the chain gives null.
     */
    private static Object resolveViaApi() {
        return ReflectiveAccess.loadFirstAvailable(
                        "com.viaversion.viaversion.api.Via",
                        "us.myles.ViaVersion.api.Via")
                .flatMap(type -> ReflectiveAccess.publicMethod(type, "getAPI"))
                .flatMap(method -> ReflectiveAccess.invoke(method, null))
                .orElse(null);
    }

    /**
     * The method must be public on the API's runtime class. Iterables and arrays are expanded
     * element by element, and any other return type yields an empty list.
     */
    private static List<String> readSupportedVersions(Object api, String methodName) {
        if (api == null || methodName == null || methodName.isBlank()) {
            return List.of();
        }

        Object raw = ReflectiveAccess.publicMethod(api.getClass(), methodName)
                .flatMap(method -> ReflectiveAccess.invoke(method, api))
                .orElse(null);
        if (raw == null) {
            return List.of();
        }

        List<String> versions = new ArrayList<>();
        if (raw instanceof Iterable<?> iterable) {
            for (Object entry : iterable) {
                extractProtocolVersions(entry, versions);
            }
            return versions;
        }

        if (raw.getClass().isArray()) {
            int length = Array.getLength(raw);
            for (int index = 0; index < length; index++) {
                extractProtocolVersions(Array.get(raw, index), versions);
            }
            return versions;
        }

        return versions;
    }

    /**
     * Appends to versions in place. A null entry or a null target adds nothing.
     */
    private static void extractProtocolVersions(Object entry, Collection<String> versions) {
        if (entry == null || versions == null) {
            return;
        }

        // A bare protocol number is looked up as a protocol-version object and recursed on; if the
        // lookup fails, the number is silently dropped.
        if (entry instanceof Number number) {
            Object protocolVersion = resolveProtocolVersion(number.intValue());
            if (protocolVersion != null) {
                extractProtocolVersions(protocolVersion, versions);
            }
            return;
        }

        // getIncludedVersions wins when it supplies at least one non-null value; for example, a
        // list of "1.20.3" and "1.20.4" adds both and skips getName. If it is absent, not
        // iterable, empty or all nulls, getName is used instead.
        boolean collected = false;
        Object included = ReflectiveAccess.publicMethod(entry.getClass(), "getIncludedVersions")
                .flatMap(method -> ReflectiveAccess.invoke(method, entry))
                .orElse(null);
        if (included instanceof Iterable<?> iterable) {
            for (Object value : iterable) {
                if (value == null) {
                    continue;
                }
                versions.add(value.toString());
                collected = true;
            }
        }
        if (collected) {
            return;
        }

        Object name = ReflectiveAccess.publicMethod(entry.getClass(), "getName")
                .flatMap(method -> ReflectiveAccess.invoke(method, entry))
                .orElse(null);
        if (name != null) {
            versions.add(name.toString());
        }
    }

    /**
     * All four methods are queried in order, lowest before highest, so both naming variants of a
     * bound contribute when both exist. Missing methods are skipped, and a null result adds
     * nothing.
     */
    private static void extractServerProtocolVersions(Object serverVersion, Collection<String> versions) {
        List<String> methodNames = List.of(
                "lowestSupportedVersion",
                "lowestSupportedProtocolVersion",
                "highestSupportedVersion",
                "highestSupportedProtocolVersion"
        );

        for (String methodName : methodNames) {
            Method method = ReflectiveAccess.publicMethod(serverVersion.getClass(), methodName).orElse(null);
            if (method == null) {
                continue;
            }
            Object raw = ReflectiveAccess.invoke(method, serverVersion).orElse(null);
            extractProtocolVersions(raw, versions);
        }
    }

    /**
     * Looks for a static method taking one int, named getProtocol or getProtocolVersion, on the
     * first class that loads. It returns null when the class or method is absent or the invocation
     * fails.
     */
    private static Object resolveProtocolVersion(int protocol) {
        return ReflectiveAccess.loadFirstAvailable(
                        "com.viaversion.viaversion.api.protocol.version.ProtocolVersion",
                        "com.viaversion.viaversion.api.protocol.ProtocolVersion",
                        "us.myles.ViaVersion.api.protocol.ProtocolVersion")
                .flatMap(type -> ReflectiveAccess.firstMethod(
                        type,
                        method -> method.getParameterCount() == 1
                                && method.getParameterTypes()[0] == int.class
                                && Modifier.isStatic(method.getModifiers())
                                && ("getProtocol".equals(method.getName()) || "getProtocolVersion".equals(method.getName()))
                ))
                .flatMap(method -> ReflectiveAccess.invoke(method, null, protocol))
                .orElse(null);
    }
}
