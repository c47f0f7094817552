/*
 * Checks ViaVersionSupport.detectSupportedRange against a Via registry set up in each test. The
 * supported protocol list sets the range, the server bounds are used when that list gives nothing,
 * and an unloaded API gives empty.
 */
package dev.ua.leavepulse.verified.version;

import com.viaversion.viaversion.api.Via;
import com.viaversion.viaversion.api.ViaAPI;
import com.viaversion.viaversion.api.protocol.version.ProtocolVersion;
import com.viaversion.viaversion.api.protocol.version.ServerProtocolVersion;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ViaVersionSupportTest {

    @AfterEach
    void unloadViaVersion() {
        // Via keeps the API in a static field, so it is cleared after each test to stop one test's
        // setup leaking into the next.
        Via.setAPI(null);
    }

    @Test
    void rangeSpansTheSupportedProtocolsByVersionNumber() {
        ProtocolVersion.register(47, "1.8.x");
        ProtocolVersion.register(107, "1.9");
        ProtocolVersion.register(765, "1.20.3-1.20.4", "1.20.3", "1.20.4");
        // The ids are unordered and 9999 is never registered. The range must skip unknown ids and
        // order by number, giving 1.8 up to 1.20.4 with 1.9 in between.
        Via.setAPI(new ViaAPI(List.of(107, 765, 47, 9999), null));
        assertEquals(Optional.of(new MinecraftVersionInfo("1.8", "1.20.4", "viaversion")),
                ViaVersionSupport.detectSupportedRange());
    }

    @Test
    void fallsBackToServerBoundsWhenNoSupportedListParses() {
        // With no supported ids, only the server's lowest and highest names, 1.7.10 and 1.21, can
        // give the range.
        Via.setAPI(new ViaAPI(List.of(), new ServerProtocolVersion(
                ProtocolVersion.register(5, "1.7.10"), ProtocolVersion.register(767, "1.21"))));
        assertEquals(Optional.of(new MinecraftVersionInfo("1.7.10", "1.21", "viaversion")),
                ViaVersionSupport.detectSupportedRange());
    }

    @Test
    void emptyWhileViaVersionIsNotLoaded() {
        // No API is set and the AfterEach cleared any earlier one, so Via.getAPI would throw here.
        assertEquals(Optional.empty(), ViaVersionSupport.detectSupportedRange());
    }
}
