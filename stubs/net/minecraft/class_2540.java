// Stand-in for Minecraft's PacketByteBuf: gives back in order what was written, and fails on a read of
// another kind than the field written there.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_2540 {
    private final Deque<Object> fields = new ArrayDeque<>();

    public class_2540 method_10814(String value) {
        fields.add(value);
        return this;
    }

    public class_2540 method_10804(int value) {
        fields.add(value);
        return this;
    }

    public class_2540 writeBoolean(boolean value) {
        fields.add(value);
        return this;
    }

    public String method_19772() {
        return read(String.class);
    }

    public int method_10816() {
        return read(Integer.class);
    }

    public boolean readBoolean() {
        return read(Boolean.class);
    }

    private <T> T read(Class<T> kind) {
        Object field = fields.remove();
        if (!kind.isInstance(field)) throw new IllegalStateException("read a " + kind.getSimpleName() + " where " + field + " was written");
        return kind.cast(field);
    }
}
