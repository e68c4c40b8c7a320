// Stand-in for Minecraft's TextRenderer: 6 units a character; it keeps each text drawn with its y and
// colour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;

public class class_327 {
    public final List<Drawn> drawn = new ArrayList<>();

    public int method_1727(String text) {
        return 6 * text.length();
    }

    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 consumers, class_6415 layerType, int background, int light) {
        drawn.add(new Drawn(text, y, color));
        return (int) x + method_1727(text);
    }

    public enum class_6415 {
        field_33994
    }

    public record Drawn(String text, float y, int color) {
    }
}
