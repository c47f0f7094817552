// Plays a platform module's part: run after the build with
// java -cp target/classes:stubs/target/classes examples/WhitelistExample.java
import com.viaversion.viaversion.api.Via;
import com.viaversion.viaversion.api.ViaAPI;
import com.viaversion.viaversion.api.protocol.version.ProtocolVersion;
import dev.ua.leavepulse.verified.config.VerifiedConfig;
import dev.ua.leavepulse.verified.permissions.VerifiedPermissions;
import dev.ua.leavepulse.verified.version.ViaVersionSupport;
import dev.ua.leavepulse.verified.whitelist.AbstractWhitelistListener;
import dev.ua.leavepulse.verified.whitelist.WhitelistAccessState;
import dev.ua.leavepulse.verified.whitelist.WhitelistService;

import java.util.List;
import java.util.UUID;

/**
 * Platform player for the demo. hasWhitelistBypass finds this public hasPermission(String) by
 * reflection, and it is true only for an admin asking for the bypass node.
 */
public class WhitelistExample {

    public record Player(UUID id, String name, boolean admin) {
        public boolean hasPermission(String node) {
            return admin && VerifiedPermissions.WHITELIST_BYPASS.equals(node);
        }
    }

    /**
     * Joins the demo Player to the listener base class. The on* methods hand each event to a base
     * handler, and the overrides give the player's id and name and print text instead of kicking
     * or blocking.
     */
    static final class ExampleListener extends AbstractWhitelistListener<Player> {
        ExampleListener(WhitelistService service, VerifiedConfig config) {
            super(service, config);
        }

        void onJoin(Player player) {
            handleJoinKick(player);
        }

        void onChat(Player player) {
            handleChatRestriction(player);
        }

        void onInteract(Player player) {
            handleInteractionRestriction(player);
        }

        void onReload(List<Player> online) {
            reconcileOnlinePlayers(online);
        }

        @Override
        protected UUID playerId(Player player) {
            // The service looks up Java players by this UUID and Bedrock players by the name
            // below.
            return player.id();
        }

        @Override
        protected String playerName(Player player) {
            return player.name();
        }

        @Override
        protected void disconnect(Player player, WhitelistAccessState accessState) {
            System.out.println("kick " + player.name() + ": " + kickMessage(accessState));
        }

        @Override
        protected void notifyRestricted(Player player, WhitelistAccessState accessState) {
            System.out.println("restrict " + player.name() + ": " + restrictMessage(accessState));
        }
    }

    public static void main(String[] args) {
        VerifiedConfig config = new VerifiedConfig(new VerifiedConfig.Linking("verify.example.net"));
        Player alex = new Player(UUID.randomUUID(), "Alex", false);
        Player sam = new Player(UUID.randomUUID(), "Sam", false);
        Player eve = new Player(UUID.randomUUID(), "Eve", false);
        Player admin = new Player(UUID.randomUUID(), "Admin", true);
        List<Player> online = List.of(alex, sam, eve, admin);
        // Each mode gets a fresh service and listener, so nothing carries over between the two
        // runs. The tests expect restrict mode never to kick, and kick mode to kick Sam and Eve at
        // join and on re-check. Chat stays blocked for strangers in both modes because
        // restrictChat is true.
        for (String mode : List.of("restrict", "kick")) {
            WhitelistService service = new WhitelistService(true, "global", mode, true);
            // Alex is verified and Sam is pending. Eve and Admin are not listed, so Eve is DENIED
            // and Admin gets through only by the bypass.
            service.bootstrap(() -> List.of(
                    new WhitelistService.Entry(alex.id(), alex.name(), true),
                    new WhitelistService.Entry(sam.id(), sam.name(), false)));
            ExampleListener listener = new ExampleListener(service, config);
            System.out.println("-- " + mode + " mode: chat, interaction, join, re-check");
            online.forEach(listener::onChat);
            online.forEach(listener::onInteract);
            online.forEach(listener::onJoin);
            listener.onReload(online);
        }

        ProtocolVersion.register(47, "1.8.x");
        ProtocolVersion.register(765, "1.20.3-1.20.4", "1.20.3", "1.20.4");
        // The server bounds are null. The tests show those bounds matter only when the supported
        // ids give no version.
        Via.setAPI(new ViaAPI(List.of(47, 765), null));
        // Prints an Optional holding the range, which the matching test expects to run from 1.8 to
        // 1.20.4 with source viaversion.
        System.out.println("ViaVersion range: " + ViaVersionSupport.detectSupportedRange());
    }
}
