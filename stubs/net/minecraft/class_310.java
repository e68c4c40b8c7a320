// Stand-in for Minecraft's client: one instance with a world, a local player, a text renderer and
// options; the host joins it to a server player and renders frames with it.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import org.joml.Quaternionf;

public class class_310 {
    private static class_310 instance = new class_310();
    public final class_638 field_1687 = new class_638();
    public class_746 field_1724;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();

    public static class_310 method_1551() {
        return instance;
    }

    // Puts a new client in place of the old one
    public static class_310 reset() {
        return instance = new class_310();
    }

    public void execute(Runnable task) {
        task.run();
    }

    // Joins the server player through this client, as its local player standing at x, y, z
    public void join(class_3222 player, double x, double y, double z) {
        player.client = this;
        field_1724 = new class_746(player.method_5667(), x, y, z);
        field_1687.method_18456().add(field_1724);
    }

    // Renders one frame seen from the local player's eyes: field_1772 then holds its texts, and the
    // returned provider its vertices
    public class_4597.Counting render(float tickDelta) {
        field_1772.drawn.clear();
        class_4597.Counting consumers = new class_4597.Counting();
        class_243 eyes = new class_243(field_1724.method_23317(), field_1724.method_23318() + 1.62, field_1724.method_23321());
        WorldRenderEvents.LAST.invoker().onLast(new WorldRenderContext.Frame(new class_4587(), tickDelta, new class_4184(eyes, new Quaternionf()), consumers));
        return consumers;
    }
}
