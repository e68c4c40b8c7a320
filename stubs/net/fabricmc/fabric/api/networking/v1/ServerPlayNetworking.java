// Stand-in for Fabric API's ServerPlayNetworking: a loopback to the receiver of the client a player
// joined through.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class ServerPlayNetworking {
    public static boolean canSend(class_3222 player, class_2960 channel) {
        return player.client != null && ClientPlayNetworking.RECEIVERS.containsKey(channel);
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        player.packets++;
        ClientPlayNetworking.RECEIVERS.get(channel).receive(player.client, null, buf, null);
    }
}
