/*
 * Drives a Game through ticks and commands and checks the server side: block and item
 * registration, the settings file and its limits, tracking of purses plus carried coins, when
 * syncs reach clients, saved balances across starts, and the Coin King toggle. Balances are in
 * bronze units and show as gold, silver and copper at 10000, 100 and 1 each, e.g. 123456 as 12g
 * 34s 56c.
 */
package lanlero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.glisco.numismaticoverhaul.ModComponents;
import com.glisco.numismaticoverhaul.currency.Currency;
import host.Game;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class ServerTest extends GameTest {
    @Test
    void startRegistersTheBlockWritesDefaultsAndTheCommand() throws Exception {
        Game game = new Game();
        assertInstanceOf(class_2248.class, class_7923.field_41175.get(Game.BOARD));
        assertInstanceOf(class_1747.class, class_7923.field_41178.get(Game.BOARD));
        // config/ was emptied before the test, so starting the mod writes these defaults.
        assertEquals(Map.of("title", "Coin Leaders", "top-count", "5", "sync-ticks", "40"), new HashMap<>(load("coin-leaderboard.properties")));
        // The console may run it, and gets 0
        assertEquals(0, game.server.command(null, "/coinkingparticles"));
    }

    @Test
    void configTrimsTheTitleAndRaisesTopCountAndSyncTicksToTheirFloors() throws Exception {
        // The title "Rich  " is trimmed, and top-count 0 is raised to one row, so Alice's 9 is
        // listed but Bob's 5 is not; sync-ticks 3 is raised to 10.
        write("coin-leaderboard.properties", "title=Rich  \ntop-count=0\nsync-ticks=3\n");
        Game game = new Game();
        game.join("Bob", 5, false);
        class_3222 alice = game.join("Alice", 9, true);
        game.tick(10);
        assertEquals(List.of("Rich", HEADER, "1. Alice  0g  0s  9c"), texts(game));
        game.tick(9);
        // After the sync at tick 10, none comes at tick 13, but one comes at tick 20, ten ticks
        // later.
        assertEquals(1, alice.packets);
        game.tick(1);
        assertEquals(2, alice.packets);
    }

    @Test
    void configCapsTopCountAtTenAndKeepsTheDefaultForAnUnparsableValue() throws Exception {
        write("coin-leaderboard.properties", "top-count=99\nsync-ticks=soon\n");
        Game game = new Game();
        class_3222 first = game.join("P0", 100, true);
        for (int i = 1; i <= 10; i++) game.join("P" + i, i, false);
        game.tick(10);
        // 99 is capped at 10, so eleven players give the title, the header and ten rows.
        assertEquals(12, texts(game).size());
        game.tick(39);
        // The unparsable "soon" keeps the default of 40, so after the sync at tick 10 the next one
        // comes at tick 50.
        assertEquals(1, first.packets);
        game.tick(1);
        assertEquals(2, first.packets);
    }

    @Test
    void trackingAddsCarriedCoinsFollowsRenamesAndKeepsPlayersWhoLeft() throws Exception {
        Game game = new Game();
        class_3222 alice = game.join("Alice", 56, true);
        class_1661 inventory = alice.method_31548();
        inventory.stacks[0] = new class_1799(Currency.GOLD.item, 3);
        inventory.stacks[5] = new class_1799(Currency.SILVER.item, 4);
        inventory.stacks[6] = new class_1799(class_7923.field_41178.get(Game.BOARD), 64);
        class_3222 bob = game.join("Bob", 0, false);
        bob.method_31548().stacks[35] = new class_1799(Currency.BRONZE.item, 150);
        game.tick(10);
        // Carried coins add to the purse: Alice's 3 gold and 4 silver give 30000 + 400 + 56, and
        // her 64 board items add nothing. Bob's 150 bronze in the last slot show as 1s 50c, even
        // though he has no client.
        assertEquals(List.of("Coin Leaders", HEADER, "1. Alice  3g  4s  56c", "2. Bob  0g  1s  50c"), texts(game));
        bob.name = "Robert";
        game.tick(10);
        assertEquals("2. Robert  0g  1s  50c", texts(game).get(3));
        game.server.method_3760().method_14571().remove(bob);
        ModComponents.CURRENCY.get(alice).setValue(57);
        game.tick(10);
        // Robert is off the player list but keeps his last row, while Alice's new 57 shows.
        assertEquals(List.of("Coin Leaders", HEADER, "1. Alice  3g  4s  57c", "2. Robert  0g  1s  50c"), texts(game));
    }

    @Test
    void syncSendsRowsRichestFirstOnTheTimerOrTenTicksAfterAChange() throws Exception {
        Game game = new Game();
        class_3222 bob = game.join("Bob", 100, false);
        class_3222 alice = game.join("Alice", 300, true);
        game.tick(9);
        assertEquals(0, alice.packets);
        game.tick(1);
        assertEquals(1, alice.packets);
        // Bob has no client with the mod, so he is skipped
        assertEquals(0, bob.packets);
        // Rows go richest first: Alice's 300 shows as 0g 3s 0c, above Bob's 100.
        assertEquals(List.of("Coin Leaders", HEADER, "1. Alice  0g  3s  0c", "2. Bob  0g  1s  0c"), texts(game));
        game.tick(39);
        assertEquals(1, alice.packets);
        // The timer sends again at tick 50, 40 ticks after the first sync.
        game.tick(1);
        assertEquals(2, alice.packets);
        ModComponents.CURRENCY.get(alice).setValue(50);
        game.tick(9);
        assertEquals(2, alice.packets);
        // Dropping to 50 sends a sync ten ticks after the change, at tick 60, and puts Alice
        // second under Bob's 100.
        game.tick(1);
        assertEquals(3, alice.packets);
        assertEquals("2. Alice  0g  0s  50c", texts(game).get(3));
    }

    @Test
    void balancesAreSavedEvery600TicksAndAtStopAndShownAtTheNextStart() throws Exception {
        Game game = new Game();
        class_3222 alice = game.join("Alice", 123456, true);
        // No file exists after 599 ticks; the 600th tick writes value and name keys under each
        // player's id.
        game.tick(599);
        assertFalse(Files.exists(CONFIG.resolve("coin-leaderboard-balances.properties")));
        game.tick(1);
        Properties saved = load("coin-leaderboard-balances.properties");
        assertEquals("123456", saved.get("value." + alice.method_5667()));
        assertEquals("Alice", saved.get("name." + alice.method_5667()));
        // A second Game starts the mod again over the same config/, and Alice, now offline, still
        // ranks first.
        Game next = new Game();
        class_3222 bob = next.join("Bob", 1, true);
        next.tick(10);
        assertEquals(List.of("Coin Leaders", HEADER, "1. Alice  12g  34s  56c", "2. Bob  0g  0s  1c"), texts(next));
        // A change made just before leaving is written when the server stops
        ModComponents.CURRENCY.get(bob).setValue(2);
        // One tick passes while Bob is still listed; stopping then writes 2, not the 1 he joined
        // with.
        next.tick(1);
        next.server.method_3760().method_14571().remove(bob);
        next.server.stop();
        assertEquals("2", load("coin-leaderboard-balances.properties").get("value." + bob.method_5667()));
    }

    @Test
    void aMalformedSavedBalanceSkipsOnlyThatEntry() throws Exception {
        UUID id = UUID.randomUUID();
        // The key that is not a UUID and the value "lots" are skipped; the third entry, 300,
        // loads.
        write("coin-leaderboard-balances.properties", "value.not-a-uuid=5\nvalue." + UUID.randomUUID() + "=lots\nvalue." + id + "=300\n");
        Game game = new Game();
        game.join("Bob", 1, true);
        game.tick(10);
        // With no name saved, the id stands for it
        assertEquals(List.of("Coin Leaders", HEADER, "1. " + id + "  0g  3s  0c", "2. Bob  0g  0s  1c"), texts(game));
    }

    @Test
    void theCoinKingTogglesParticlesAndTheChoiceIsKeptForTheNextStart() throws Exception {
        Game game = new Game();
        class_3222 alice = game.join("Alice", 500, true);
        game.join("Bob", 100, false);
        game.tick(10);
        // With 500 against Bob's 100, Alice is king after the sync, so the toggle returns 1.
        assertEquals(1, game.server.command(alice, "/coinkingparticles"));
        assertEquals(List.of("Coin King particles: OFF"), alice.messages);
        // The new flag goes out at once
        assertEquals(2, alice.packets);
        // After particles are turned off, the file holds "true" under Alice's id.
        assertEquals("true", load("coin-king-particles.properties").get(alice.method_5667().toString()));
        Game next = new Game();
        class_3222 again = next.join("Alice", 500, true);
        // One tick makes Alice king again, and the saved choice makes this toggle turn particles
        // back ON.
        next.tick(1);
        next.server.command(again, "/coinkingparticles");
        assertEquals(List.of("Coin King particles: ON"), again.messages);
    }

    @Test
    void onlyTheCurrentCoinKingMayToggle() throws Exception {
        Game game = new Game();
        class_3222 alice = game.join("Alice", 500, true);
        class_3222 bob = game.join("Bob", 100, false);
        // Before the first tick nobody is ranked, so there is no king yet
        assertEquals(0, game.server.command(alice, "/coinkingparticles"));
        // One tick ranks the players, and Bob, with 100 under Alice's 500, is not king.
        game.tick(1);
        assertEquals(0, game.server.command(bob, "/coinkingparticles"));
        String denied = "Only the current Coin King can toggle the Coin King particles.";
        // Each refused call gets this same message and returns 0.
        assertEquals(List.of(denied), alice.messages);
        assertEquals(List.of(denied), bob.messages);
    }
}
