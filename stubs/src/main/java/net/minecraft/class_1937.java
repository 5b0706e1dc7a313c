// Stand-in for Minecraft's World: its blocks by position and its entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_1937 {
    public final boolean field_9236;
    final MinecraftServer server;
    final Map<class_2338, class_2680> blocks = new HashMap<>();
    final List<class_1297> entities = new ArrayList<>();

    /** A server world when server is set, else a client world. */
    public class_1937(MinecraftServer server) {
        this.field_9236 = server == null;
        this.server = server;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_7923.field_41175.method_63535(class_2960.method_60656("air")).state);
    }

    public void setBlock(class_2338 pos, class_2248 block) {
        blocks.put(pos, block.state);
    }

    public void addEntity(class_1297 entity) {
        entities.add(entity);
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }
}
