// Stand-in for Minecraft's Camera: where it is and how it is turned.
package net.minecraft;

import org.joml.Quaternionf;

public record class_4184(class_243 method_19326, Quaternionf method_23767) {
}
