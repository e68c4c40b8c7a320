/*
 * Checks what the client draws from balances the server has synced: the board's title, header and
 * ranked rows, which blocks near the player get a board, and the aura and label on the richest
 * player. Each test builds a fresh Game, joins players with purses in bronze units, ticks until a
 * sync arrives, then renders a frame and compares the drawn texts or the vertices per texture.
 */
package lanlero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_327.Drawn;
import net.minecraft.class_3222;
import net.minecraft.class_5498;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class ClientTest extends GameTest {
    // 3 cuboids of 6 faces of 4 vertices each coin: 8 silver coins and 14 gold ones
    static final Map<class_2960, Integer> AURA = Map.of(
            class_2960.method_43902("minecraft", "textures/block/iron_block.png"), 8 * 72,
            class_2960.method_43902("minecraft", "textures/block/gold_block.png"), 14 * 72);

    @Test
    void boardDrawsTheTitleHeaderAndRowsInRankColours() throws Exception {
        Game game = new Game();
        // Purses run 500, 400, 300 and 200 from A to D, e.g. B gives (5 - 1) * 100; only A joins
        // through the client.
        for (String name : List.of("A", "B", "C", "D")) game.join(name, (5 - name.charAt(0) + 'A') * 100L, name.equals("A"));
        game.client.render(0);
        // Nothing is synced before the first tick, so a placeholder line is drawn where the first
        // row goes.
        assertEquals(List.of(new Drawn("Coin Leaders", 0, 0xFFD76A), new Drawn(HEADER, 13, 0xD9D9D9), new Drawn("No balances tracked yet", 31, 0xAAAAAA)), game.client.field_1772.drawn);
        game.tick(10);
        game.client.render(0);
        // 500 bronze shows as 0g 5s 0c; rows step 12 from a height of 31, and the first three
        // ranks each have a colour of their own.
        assertEquals(List.of(new Drawn("Coin Leaders", 0, 0xFFD76A), new Drawn(HEADER, 13, 0xD9D9D9),
                new Drawn("1. A  0g  5s  0c", 31, 0xFFE082), new Drawn("2. B  0g  4s  0c", 43, 0xDADADA),
                new Drawn("3. C  0g  3s  0c", 55, 0xCD7F32), new Drawn("4. D  0g  2s  0c", 67, 0xFFFFFF)), game.client.field_1772.drawn);
    }

    @Test
    void onlyBlocksWithinRangeGetABoard() throws Exception {
        Game game = new Game();
        // The player stands at 0 64 2, beside the block at 0 64 0
        game.join("A", 1, true);
        class_2680 board = new class_2680(class_7923.field_41175.get(Game.BOARD));
        // From the player's block at 0 64 2, this block lies 24 across, 8 up and 24 along, and it
        // gets a board; each of the next three is one block further on a single axis and gets
        // none.
        game.client.field_1687.blocks.put(new class_2338(24, 72, -22), board);
        game.client.field_1687.blocks.put(new class_2338(25, 64, 2), board);
        game.client.field_1687.blocks.put(new class_2338(0, 73, 2), board);
        game.client.field_1687.blocks.put(new class_2338(0, 64, 27), board);
        assertEquals(List.of("Coin Leaders", HEADER, "No balances tracked yet", "Coin Leaders", HEADER, "No balances tracked yet"), texts(game));
    }

    @Test
    void auraCirclesTheCoinKingUntilHeTurnsItOff() throws Exception {
        Game game = new Game();
        game.join("Me", 1, true);
        class_3222 king = game.join("King", 500, false);
        game.tick(10);
        assertEquals(AURA, game.client.render(0).vertices);
        assertTrue(game.client.field_1772.drawn.contains(new Drawn("Coin King", 0, 0xFFE08A)));
        game.server.command(king, "/coinkingparticles");
        // No tick runs after the command, yet this frame already shows the toggle.
        assertEquals(Map.of(), game.client.render(0).vertices);
        assertFalse(texts(game).contains("Coin King"));
    }

    @Test
    void yourOwnAuraIsHiddenInFirstPersonOnly() throws Exception {
        Game game = new Game();
        game.join("Me", 500, true);
        game.tick(10);
        assertEquals(Map.of(), game.client.render(0).vertices);
        // Only the perspective changes, and the aura around the client's own player then appears
        // in full.
        game.client.field_1690.perspective = class_5498.field_26665;
        assertEquals(AURA, game.client.render(0).vertices);
    }
}
