// Stand-in for Minecraft's AbstractClientPlayerEntity: a player standing still at x, y, z.
package net.minecraft;

import java.util.UUID;

public class class_742 {
    private final UUID uuid;
    public double field_6014;
    public double field_6036;
    public double field_5969;

    public class_742(UUID uuid, double x, double y, double z) {
        this.uuid = uuid;
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
    }

    public UUID method_5667() {
        return uuid;
    }

    public double method_23317() {
        return field_6014;
    }

    public double method_23318() {
        return field_6036;
    }

    public double method_23321() {
        return field_5969;
    }

    /**
     * This stub always gives a standing height; in Minecraft the height changes with the pose, as
     * when sneaking.
     */
    public float method_17682() {
        return 1.8f;
    }
}
