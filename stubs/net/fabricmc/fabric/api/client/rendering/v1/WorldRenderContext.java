// Stand-in for Fabric API's WorldRenderContext; Frame is the one the client stand-in builds.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public interface WorldRenderContext {
    class_4587 matrixStack();

    float tickDelta();

    class_4184 camera();

    class_4597 consumers();

    record Frame(class_4587 matrixStack, float tickDelta, class_4184 camera, class_4597 consumers) implements WorldRenderContext {
    }
}
