// Stand-in for Minecraft's ServerPlayerEntity; it keeps what it was told and the packets it got.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 {
    public final MinecraftServer field_13995;
    private final UUID uuid;
    public String name;
    private final class_1661 inventory = new class_1661();
    public final List<String> messages = new ArrayList<>();
    // The client this player joined through, or null for one without the mod's client
    public class_310 client;
    public int packets;

    public class_3222(MinecraftServer server, UUID uuid, String name) {
        field_13995 = server;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message.getString());
    }
}
