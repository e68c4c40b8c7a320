// Stand-in for Minecraft's RenderLayer: an entity cutout layer of one texture.
package net.minecraft;

public record class_1921(class_2960 texture) {
    public static class_1921 method_23576(class_2960 texture) {
        return new class_1921(texture);
    }
}
