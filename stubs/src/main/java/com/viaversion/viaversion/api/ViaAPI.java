// Stand-in for ViaVersion's API (a server plugin no registry here serves): reports the protocol ids
// and server version bounds that the host set.
package com.viaversion.viaversion.api;

import com.viaversion.viaversion.api.protocol.version.ServerProtocolVersion;

import java.util.List;

public final class ViaAPI {

    private final List<Integer> supportedProtocolVersions;
    private final ServerProtocolVersion serverVersion;

    public ViaAPI(List<Integer> supportedProtocolVersions, ServerProtocolVersion serverVersion) {
        this.supportedProtocolVersions = supportedProtocolVersions;
        this.serverVersion = serverVersion;
    }

    public List<Integer> getSupportedProtocolVersions() {
        return supportedProtocolVersions;
    }

    public ServerProtocolVersion getServerVersion() {
        return serverVersion;
    }
}
