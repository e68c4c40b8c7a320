// Stand-in for Minecraft's ClientWorld: placed blocks (any other position is air), players and time.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_638 {
    private static final class_2680 AIR = new class_2680(new class_2248(class_4970.class_2251.method_9637()));
    public final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final List<class_742> players = new ArrayList<>();
    public long time;

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    public List<class_742> method_18456() {
        return players;
    }

    public long method_8510() {
        return time;
    }
}
