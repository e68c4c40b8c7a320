// Stand-in for Minecraft's ClientPlayerEntity.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_742 {
    /**
     * Minecraft's constructor takes the client, world and network handler; this one takes only an
     * id and a position.
     */
    public class_746(UUID uuid, double x, double y, double z) {
        super(uuid, x, y, z);
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(method_23317()), (int) Math.floor(method_23318()), (int) Math.floor(method_23321()));
    }
}
