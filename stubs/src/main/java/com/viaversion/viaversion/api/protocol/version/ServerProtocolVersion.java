// Stand-in for ViaVersion's server version bounds (a server plugin no registry here serves).
package com.viaversion.viaversion.api.protocol.version;

public record ServerProtocolVersion(ProtocolVersion lowestSupportedProtocolVersion,
                                    ProtocolVersion highestSupportedProtocolVersion) {
}
