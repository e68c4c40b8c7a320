// The host's part, as the game plays it: starts the mod through the loader stand-in with a server and a
// client whose world holds one leaderboard block. main is the example: java host.Game [NAME=PURSE ...]
package host;

import com.glisco.numismaticoverhaul.ModComponents;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.loader.Loader;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class Game {
    public static final class_2960 BOARD = class_2960.method_43902("coin-leaderboard", "coin_leaderboard");
    public final class_310 client = class_310.reset();
    public final MinecraftServer server;

    public Game() throws Exception {
        Loader.start();
        server = new MinecraftServer();
        client.field_1687.blocks.put(new class_2338(0, 64, 0), new class_2680(class_7923.field_41175.get(BOARD)));
    }

    // Joins a player with this purse in bronze units, through the client or only standing in its world,
    // a few blocks from the leaderboard block
    public class_3222 join(String name, long purse, boolean throughClient) {
        class_3222 player = server.join(name);
        ModComponents.CURRENCY.get(player).setValue(purse);
        double x = client.field_1687.method_18456().size() + 0.5;
        if (throughClient) client.join(player, x, 64, 2.5);
        else client.field_1687.method_18456().add(new class_742(player.method_5667(), x, 64, 2.5));
        return player;
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) server.tick();
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game();
        List<class_3222> players = new ArrayList<>();
        for (String arg : args) {
            String[] parts = arg.split("=", 2);
            players.add(game.join(parts[0], Long.parseLong(parts[1]), players.isEmpty()));
        }
        // With nobody joined, the client still looks at the block as a player of its own
        if (players.isEmpty()) game.client.field_1724 = new class_746(UUID.randomUUID(), 0.5, 64, 2.5);
        game.tick(40);
        if (!players.isEmpty()) System.out.println(players.get(0).name + " typed /coinkingparticles: " + game.server.command(players.get(0), "/coinkingparticles"));
        game.tick(20);
        class_4597.Counting frame = game.client.render(0);
        game.client.field_1772.drawn.forEach(text -> System.out.printf("drew %-32s colour #%06X%n", '"' + text.text() + '"', text.color()));
        frame.vertices.forEach((texture, count) -> System.out.println("drew " + count + " vertices of " + texture));
        players.forEach(player -> player.messages.forEach(message -> System.out.println(player.name + " was told: " + message)));
        game.tick(540);
        System.out.println("Balances written to " + Path.of("config", "coin-leaderboard-balances.properties").toAbsolutePath());
    }
}
