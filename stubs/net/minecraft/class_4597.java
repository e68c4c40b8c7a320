// Stand-in for Minecraft's VertexConsumerProvider; Counting counts the vertices ended in each texture.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    final class Counting implements class_4597 {
        public final Map<class_2960, Integer> vertices = new HashMap<>();

        public class_4588 getBuffer(class_1921 layer) {
            return () -> vertices.merge(layer.texture(), 1, Integer::sum);
        }
    }
}
