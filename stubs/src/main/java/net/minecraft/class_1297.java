// Stand-in for Minecraft's Entity: type, world, position (with the last tick's, for
// interpolation), visibility and Fabric's data attachments.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private final class_1299<?> type;
    private final class_1937 world;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private class_243 pos = new class_243(0, 0, 0);
    private class_243 lastPos = pos;
    public boolean invisible;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public MinecraftServer method_5682() {
        return world.server;
    }

    public boolean method_5767() {
        return invisible;
    }

    /**
     * Width and height come fixed from the type here, while Minecraft's follow pose and scale.
     */
    public float method_17681() {
        return type.width;
    }

    public float method_17682() {
        return type.height;
    }

    /** Moves the entity; the position it had is kept as the last tick's. */
    public void moveTo(double x, double y, double z) {
        lastPos = pos;
        pos = new class_243(x, y, z);
    }

    public class_243 method_30950(float delta) {
        return new class_243(lastPos.field_1352 + (pos.field_1352 - lastPos.field_1352) * delta,
                lastPos.field_1351 + (pos.field_1351 - lastPos.field_1351) * delta,
                lastPos.field_1350 + (pos.field_1350 - lastPos.field_1350) * delta);
    }

    @SuppressWarnings("unchecked")
    public <A> A getAttachedOrCreate(AttachmentType<A> type) {
        return (A) attachments.computeIfAbsent(type, t -> type.initializer().get());
    }

    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        // Null is stored as a value here, while Fabric removes the attachment; a later
        // getAttachedOrCreate treats the null as absent and rebuilds it.
        return (A) attachments.put(type, value);
    }
}
