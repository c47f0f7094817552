// Stand-in for ViaVersion's protocol versions (a server plugin no registry here serves): the host
// registers the versions the server knows, and getProtocol finds them by protocol id.
package com.viaversion.viaversion.api.protocol.version;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProtocolVersion {

    private static final Map<Integer, ProtocolVersion> REGISTERED = new ConcurrentHashMap<>();

    private final String name;
    private final List<String> includedVersions;

    private ProtocolVersion(String name, List<String> includedVersions) {
        this.name = name;
        this.includedVersions = includedVersions;
    }

    public static ProtocolVersion register(int protocol, String name, String... includedVersions) {
        ProtocolVersion version = new ProtocolVersion(name, List.of(includedVersions));
        REGISTERED.put(protocol, version);
        return version;
    }

    /**
     * Null for a protocol id the host did not register.
     */
    public static ProtocolVersion getProtocol(int protocol) {
        // ViaVersion's own getProtocol never returns null; for an unregistered id it gives an
        // unknown version.
        return REGISTERED.get(protocol);
    }

    public String getName() {
        return name;
    }

    public List<String> getIncludedVersions() {
        return includedVersions;
    }
}
