// Stand-in for ViaVersion's entry point (ViaVersion is a server plugin no registry here serves).
// The host loads the API with setAPI; until then getAPI fails.
package com.viaversion.viaversion.api;

public final class Via {

    private static ViaAPI api;

    private Via() {
    }

    public static ViaAPI getAPI() {
        if (api == null) {
            throw new IllegalStateException("ViaVersion has not loaded its API");
        }
        return api;
    }

    public static void setAPI(ViaAPI loaded) {
        api = loaded;
    }
}
