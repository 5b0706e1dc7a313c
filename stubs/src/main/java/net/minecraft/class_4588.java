// Stand-in for Minecraft's VertexConsumer: records every vertex it is given, in camera-relative
// coordinates.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4588 {
    public final List<Vertex> vertices = new ArrayList<>();

    public class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        Vertex vertex = new Vertex();
        vertex.x = entry.x() + x;
        vertex.y = entry.y() + y;
        vertex.z = entry.z() + z;
        vertices.add(vertex);
        return this;
    }

    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        last().color = alpha << 24 | red << 16 | green << 8 | blue;
        return this;
    }

    public class_4588 method_22913(float u, float v) {
        last().u = u;
        last().v = v;
        return this;
    }

    public class_4588 method_22922(int overlay) {
        last().overlay = overlay;
        return this;
    }

    public class_4588 method_60803(int light) {
        last().light = light;
        return this;
    }

    public class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        // The entry is ignored, which gives the same normal as Minecraft here because these
        // entries hold only a translation.
        last().normal = new float[] {x, y, z};
        return this;
    }

    private Vertex last() {
        return vertices.get(vertices.size() - 1);
    }

    public static final class Vertex {
        public double x;
        public double y;
        public double z;
        public int color;
        public float u;
        public float v;
        public int overlay;
        public int light;
        public float[] normal;
    }
}
