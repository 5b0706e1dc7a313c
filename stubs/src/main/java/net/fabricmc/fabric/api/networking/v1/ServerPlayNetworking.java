// Stand-in for Fabric API's ServerPlayNetworking. Sent payloads wait, encoded, in OUTBOX until
// the host delivers them.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    public static final Queue<Map.Entry<class_3222, ByteBuf>> OUTBOX = new ArrayDeque<>();
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        // A second handler for the same id replaces the first here, whereas Fabric keeps the first
        // and returns false.
        RECEIVERS.put(id.id(), handler);
    }

    public static void send(class_3222 player, class_8710 payload) {
        OUTBOX.add(new AbstractMap.SimpleEntry<>(player, PayloadTypeRegistry.playS2C().encode(payload)));
    }

    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, class_8710 payload) {
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id());
        if (handler != null) {
            handler.receive(payload, new Context(player));
        }
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player) {
    }
}
