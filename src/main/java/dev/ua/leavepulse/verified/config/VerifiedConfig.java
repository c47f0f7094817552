/*
 * Carries the linking settings, of which only the verification server name is kept; the
 * pending-verification messages show that name trimmed.
 */
package dev.ua.leavepulse.verified.config;

public final class VerifiedConfig {

    private final Linking linking;

    public VerifiedConfig(Linking linking) {
        // Null is accepted, and the messages then read an empty server name.
        this.linking = linking;
    }

    public Linking getLinking() {
        return linking;
    }

    public static final class Linking {

        private final String verificationServer;

        public Linking(String verificationServer) {
            this.verificationServer = verificationServer;
        }

        public String getVerificationServer() {
            return verificationServer;
        }
    }
}
