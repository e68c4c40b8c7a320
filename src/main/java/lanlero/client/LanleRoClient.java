/*
 * Client-side display of a coin leaderboard and a highlighted leader. A network receiver decodes a
 * leaderboard packet and swaps the result into shared static state on the client thread. Two
 * world-render callbacks read that state every frame. One draws the title and ranked rows above
 * every leaderboard block near the player. The other finds the player whose UUID matches the first
 * received row and draws a "Coin King" label with a ring of rising textured coins around them. The
 * coins are built as small cuboids from raw vertices.
 */
package lanlero.client;

import lanlero.LanleRoMod;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5498;
import net.minecraft.class_742;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class LanleRoClient implements ClientModInitializer {
    /**
     * Gold coins use this texture and silver coins use SILVER_TEXTURE; the colors set in
     * renderCoin tint them.
     */
    private static final class_2960 GOLD_TEXTURE = class_2960.method_43902("minecraft", "textures/block/gold_block.png");
    private static final class_2960 SILVER_TEXTURE = class_2960.method_43902("minecraft", "textures/block/iron_block.png");
    /**
     * Shared with the render callbacks and replaced only inside client.execute, so the render code
     * never sees a half-filled list.
     */
    private static String title = "Coin Leaders";
    private static final List<Line> lines = new ArrayList<>();
    /**
     * Null when no rows arrived or the first row's UUID string is malformed; either case turns the
     * aura off.
     */
    private static UUID coinKingUuid;
    private static boolean coinKingParticlesEnabled = true;

    @Override
    public void onInitializeClient() {
        // The packet is read in a fixed order: title, row count, then four strings per row (uuid,
        // name, coins, raw value), then the particle flag. The sender must write the same order.
        ClientPlayNetworking.registerGlobalReceiver(LanleRoMod.LEADERBOARD_PACKET, (client, handler, buf, sender) -> {
            String newTitle = buf.method_19772();
            int count = buf.method_10816();
            List<Line> newLines = new ArrayList<>();
            for (int i = 0; i < count; ++i) {
                String uuid = buf.method_19772();
                String name = buf.method_19772();
                String coins = buf.method_19772();
                // The raw value travels as a string, and a bad value becomes 0 instead of failing
                // the whole packet.
                long rawValue = parseLong(buf.method_19772());
                newLines.add(new Line(uuid, name, coins, rawValue));
            }
            boolean particlesEnabled = buf.readBoolean();
            // Decoding happens on the receiving thread, but the assignments are deferred to the
            // client thread, where the render callbacks run.
            client.execute(() -> {
                title = newTitle;
                lines.clear();
                lines.addAll(newLines);
                // The king is the first row received, so the ranking order is whatever the sender
                // chose.
                coinKingUuid = lines.isEmpty() ? null : parseUuid(lines.get(0).uuid);
                coinKingParticlesEnabled = particlesEnabled;
            });
        });
        WorldRenderEvents.LAST.register(LanleRoClient::renderLeaderboards);
        WorldRenderEvents.LAST.register(LanleRoClient::renderCoinKing);
    }

    /**
     * Scans a box 49 wide, 17 tall and 49 deep around the player's block, which is 40,817 block
     * lookups each frame.
     */
    private static void renderLeaderboards(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        // Skips the frame when there is no world, no player, or no consumers to draw into.
        if (client.field_1687 == null || client.field_1724 == null || context.consumers() == null) {
            return;
        }
        class_2338 playerPos = client.field_1724.method_24515();
        class_243 cameraPos = context.camera().method_19326();
        class_4587 matrices = context.matrixStack();
        class_4597 consumers = context.consumers();
        int range = 24;
        for (int dx = -range; dx <= range; ++dx) {
            for (int dy = -8; dy <= 8; ++dy) {
                for (int dz = -range; dz <= range; ++dz) {
                    class_2338 pos = playerPos.method_10069(dx, dy, dz);
                    if (client.field_1687.method_8320(pos).method_26204() != LanleRoMod.COIN_LEADERBOARD_BLOCK) continue;
                    renderBoard(client, context, matrices, consumers, pos, cameraPos);
                }
            }
        }
    }

    private static void renderBoard(class_310 client, WorldRenderContext context, class_4587 matrices, class_4597 consumers, class_2338 pos, class_243 cameraPos) {
        class_327 textRenderer = client.field_1772;
        matrices.method_22903();
        // Centers the board on the block horizontally and places it 5.35 blocks above the block's
        // corner, relative to the camera, because the matrices are camera-relative.
        matrices.method_22904(pos.method_10263() - cameraPos.field_1352 + 0.5, pos.method_10264() - cameraPos.field_1351 + 5.35, pos.method_10260() - cameraPos.field_1350 + 0.5);
        matrices.method_22907(context.camera().method_23767());
        // The negative x and y scale flips the text so it reads correctly after the camera
        // rotation, and 0.045 shrinks font pixels to world size.
        matrices.method_22905(-0.045f, -0.045f, 0.045f);
        drawCentered(textRenderer, title, 0, 0xFFD76A, matrices, consumers);
        drawCentered(textRenderer, "Gold   Silver   Copper", 13, 0xD9D9D9, matrices, consumers);
        if (lines.isEmpty()) {
            drawCentered(textRenderer, "No balances tracked yet", 31, 0xAAAAAA, matrices, consumers);
        } else {
            for (int i = 0; i < lines.size(); ++i) {
                Line line = lines.get(i);
                // Ranks start at 1, so index 0 reads "1. name  coins".
                String text = i + 1 + ". " + line.name + "  " + line.coins;
                // The first three ranks get distinct colors and the rest are white.
                int color = switch (i) {
                    case 0 -> 0xFFE082;
                    case 1 -> 0xDADADA;
                    case 2 -> 0xCD7F32;
                    default -> 0xFFFFFF;
                };
                // Rows start below the two header lines at y 31 with 12 units per row; the third
                // row (i = 2) sits at y 55.
                drawCentered(textRenderer, text, 31 + i * 12, color, matrices, consumers);
            }
        }
        matrices.method_22909();
    }

    private static void drawCentered(class_327 textRenderer, String text, int y, int color, class_4587 matrices, class_4597 consumers) {
        // Shifting x by minus half the text width centers it on the origin; text 80 wide starts at
        // -40.
        textRenderer.method_27521(text, -textRenderer.method_1727(text) / 2, y, color, true, matrices.method_23760().method_23761(), consumers, class_327.class_6415.field_33994, 0x66000000, 15728880);
    }

    private static void renderCoinKing(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        // Nothing is drawn when the server turned the effect off, no king is known, or there is no
        // world or consumers.
        if (!coinKingParticlesEnabled || coinKingUuid == null || client.field_1687 == null || context.consumers() == null) {
            return;
        }
        for (class_742 player : client.field_1687.method_18456()) {
            // Stops at the first matching player, so at most one aura is drawn per frame.
            if (!coinKingUuid.equals(player.method_5667())) continue;
            renderKingAura(client, context, player);
            return;
        }
    }

    private static void renderKingAura(class_310 client, WorldRenderContext context, class_742 player) {
        // The local player's own aura is hidden in first person; in other perspectives it is still
        // drawn.
        if (player == client.field_1724 && isFirstPerson(client)) {
            return;
        }
        class_243 cameraPos = context.camera().method_19326();
        class_4587 matrices = context.matrixStack();
        class_4597 consumers = context.consumers();
        class_327 textRenderer = client.field_1772;
        float tickDelta = context.tickDelta();

        // Blends the previous and current position by the partial tick so the aura moves smoothly
        // between ticks.
        double x = lerp(tickDelta, player.field_6014, player.method_23317());
        double y = lerp(tickDelta, player.field_6036, player.method_23318());
        double z = lerp(tickDelta, player.field_5969, player.method_23321());
        double relX = x - cameraPos.field_1352;
        // Anchors the effect 0.75 above the top of the player's height.
        double relY = y - cameraPos.field_1351 + player.method_17682() + 0.75;
        double relZ = z - cameraPos.field_1350;
        // World time plus the partial tick gives a continuous clock that drives every animation
        // term below.
        double time = client.field_1687.method_8510() + context.tickDelta();

        renderFloatingText(textRenderer, "Coin King", 0xFFE08A, relX, relY + 0.25, relZ, 0.026f, context, matrices, consumers);

        int coinCount = 22;
        for (int i = 0; i < coinCount; ++i) {
            // Each coin starts at its own fraction of the cycle, and modulo 1 wraps it back to the
            // bottom after it reaches the top.
            double phase = ((double)i / coinCount + time * 0.016) % 1.0;
            double angle = time * 0.14 + Math.PI * 2.0 * i / coinCount + phase * 1.2;
            double radius = 0.38 + Math.sin(time * 0.18 + i * 0.7) * 0.06;
            double offsetX = Math.cos(angle) * radius;
            // Phase 0 puts a coin at -0.95 and phase near 1 puts it near 0.7, plus a small bob of
            // ±0.045.
            double offsetY = -0.95 + phase * 1.65 + Math.sin(time * 0.2 + i) * 0.045;
            double offsetZ = Math.sin(angle) * radius;
            // Indices 0, 3, 6 … 21 are silver, which makes 8 of the 22 coins.
            boolean silver = i % 3 == 0;
            // Indices 0, 5, 10, 15 and 20 use the larger size.
            float size = i % 5 == 0 ? 0.105f : 0.078f;
            float spin = (float)(time * 0.08 + i);
            renderCoin(relX + offsetX, relY + offsetY, relZ + offsetZ, size, silver, spin, context, matrices, consumers);
        }
    }

    private static double lerp(float delta, double start, double end) {
        // With delta 0.5, start 10 and end 12, this gives 11.
        return start + (end - start) * delta;
    }

    private static boolean isFirstPerson(class_310 client) {
        class_5498 perspective = client.field_1690.method_31044();
        return perspective != null && perspective.method_31034();
    }

    private static void renderCoin(double x, double y, double z, float size, boolean silver, float angle, WorldRenderContext context, class_4587 matrices, class_4597 consumers) {
        // The texture picks the buffer, so gold and silver coins go into separate buffers.
        class_4588 buffer = consumers.getBuffer(class_1921.method_23576(silver ? SILVER_TEXTURE : GOLD_TEXTURE));
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        // Facing the camera first and then spinning about z makes the coin turn in the screen
        // plane.
        matrices.method_22907(context.camera().method_23767());
        matrices.method_22907(new Quaternionf().rotationZ(angle));
        float outerY = size * 0.5f;
        float outerX = size * 0.36f;
        float thickness = 0.006f;
        // These values tint the texture: light grey-blue for silver and yellow for gold.
        int r = silver ? 220 : 255;
        int g = silver ? 224 : 204;
        int b = silver ? 232 : 58;

        // Two crossed slabs form a rough disc, with a brighter, slightly thicker center on top
        addCuboid(buffer, matrices, -outerX, -outerY, -thickness, outerX, outerY, thickness, r, g, b);
        addCuboid(buffer, matrices, -outerY, -outerX, -thickness, outerY, outerX, thickness, r, g, b);
        addCuboid(buffer, matrices, -outerX * 0.5f, -outerX * 0.5f, -0.008f, outerX * 0.5f, outerX * 0.5f, 0.008f, 255, 245, silver ? 245 : 170);
        matrices.method_22909();
    }

    /**
     * Reads the current position and normal matrices once and emits six quads with outward axis
     * normals.
     */
    private static void addCuboid(class_4588 buffer, class_4587 matrices, float x0, float y0, float z0, float x1, float y1, float z1, int r, int g, int b) {
        Matrix4f positionMatrix = matrices.method_23760().method_23761();
        Matrix3f normalMatrix = matrices.method_23760().method_23762();

        addFace(buffer, positionMatrix, normalMatrix, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, r, g, b, 0.0f, 0.0f, 1.0f);
        addFace(buffer, positionMatrix, normalMatrix, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0, r, g, b, 0.0f, 0.0f, -1.0f);
        addFace(buffer, positionMatrix, normalMatrix, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, r, g, b, -1.0f, 0.0f, 0.0f);
        addFace(buffer, positionMatrix, normalMatrix, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1, r, g, b, 1.0f, 0.0f, 0.0f);
        addFace(buffer, positionMatrix, normalMatrix, x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0, r, g, b, 0.0f, 1.0f, 0.0f);
        addFace(buffer, positionMatrix, normalMatrix, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, r, g, b, 0.0f, -1.0f, 0.0f);
    }

    private static void addFace(class_4588 buffer, Matrix4f positionMatrix, Matrix3f normalMatrix, float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, int r, int g, int b, float nx, float ny, float nz) {
        // The corners get UVs (0,1), (1,1), (1,0) and (0,0), so each face shows the whole texture
        // once.
        addVertex(buffer, positionMatrix, normalMatrix, x0, y0, z0, r, g, b, 0.0f, 1.0f, nx, ny, nz);
        addVertex(buffer, positionMatrix, normalMatrix, x1, y1, z1, r, g, b, 1.0f, 1.0f, nx, ny, nz);
        addVertex(buffer, positionMatrix, normalMatrix, x2, y2, z2, r, g, b, 1.0f, 0.0f, nx, ny, nz);
        addVertex(buffer, positionMatrix, normalMatrix, x3, y3, z3, r, g, b, 0.0f, 0.0f, nx, ny, nz);
    }

    private static void addVertex(class_4588 buffer, Matrix4f positionMatrix, Matrix3f normalMatrix, float x, float y, float z, int r, int g, int b, float u, float v, float nx, float ny, float nz) {
        // Each vertex is fully opaque (alpha 255) and carries the face normal transformed by the
        // normal matrix.
        buffer.method_22918(positionMatrix, x, y, z).method_1336(r, g, b, 255).method_22913(u, v).method_22917(0, 10).method_22921(240, 240).method_23763(normalMatrix, nx, ny, nz).method_1344();
    }

    private static void renderFloatingText(class_327 textRenderer, String text, int color, double x, double y, double z, float scale, WorldRenderContext context, class_4587 matrices, class_4597 consumers) {
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        matrices.method_22907(context.camera().method_23767());
        // Same flip and scale trick as renderBoard, with the scale chosen by the caller.
        matrices.method_22905(-scale, -scale, scale);
        textRenderer.method_27521(text, -textRenderer.method_1727(text) / 2, 0.0f, color, true, matrices.method_23760().method_23761(), consumers, class_327.class_6415.field_33994, 0x66000000, 15728880);
        matrices.method_22909();
    }

    /**
     * Any malformed UUID string gives null instead of an exception.
     */
    private static UUID parseUuid(String text) {
        try {
            return UUID.fromString(text);
        }
        catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Any unparsable text, including empty text or values out of range for a long, yields 0.
     */
    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        }
        catch (RuntimeException e) {
            return 0L;
        }
    }

    /**
     * Holds one received row exactly as decoded from the packet.
     */
    private record Line(String uuid, String name, String coins, long rawValue) {
    }
}
