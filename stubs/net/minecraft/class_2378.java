// Stand-in for Minecraft's Registry: entries under their ids, and each entry's id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public interface class_2378<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.add(id, entry);
        return entry;
    }

    class_2960 method_10221(T entry);

    T get(class_2960 id);

    void add(class_2960 id, T entry);

    final class Simple<T> implements class_2378<T> {
        private final Map<class_2960, T> entries = new HashMap<>();
        private final Map<T, class_2960> ids = new HashMap<>();

        public class_2960 method_10221(T entry) {
            return ids.get(entry);
        }

        public T get(class_2960 id) {
            return entries.get(id);
        }

        public void add(class_2960 id, T entry) {
            // Adding an id again replaces its entry here, whereas Minecraft's registry refuses a
            // duplicate key.
            entries.put(id, entry);
            ids.put(entry, id);
        }
    }
}
