// Stand-in for Minecraft's VertexConsumer: the vertex's parts are passed over; method_1344 ends it.
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface class_4588 {
    /**
     * This stub drops every vertex part it is given; in Minecraft each part is written into the
     * vertex.
     */
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        return this;
    }

    default class_4588 method_1336(int red, int green, int blue, int alpha) {
        return this;
    }

    default class_4588 method_22913(float u, float v) {
        return this;
    }

    default class_4588 method_22917(int u, int v) {
        return this;
    }

    default class_4588 method_22921(int u, int v) {
        return this;
    }

    default class_4588 method_23763(Matrix3f matrix, float x, float y, float z) {
        return this;
    }

    void method_1344();
}
