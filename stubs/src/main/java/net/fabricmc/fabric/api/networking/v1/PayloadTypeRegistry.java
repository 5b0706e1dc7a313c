// Stand-in for Fabric API's PayloadTypeRegistry: the codecs of the payload types of one direction.
// A packet is the payload's id followed by what its codec writes.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry();

    private final Map<class_2960, class_9139<? super ByteBuf, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {}

    public static PayloadTypeRegistry playC2S() {
        return C2S;
    }

    public static PayloadTypeRegistry playS2C() {
        return S2C;
    }

    public <T extends class_8710> class_8710.class_9154<T> register(class_8710.class_9154<T> id, class_9139<? super ByteBuf, T> codec) {
        // Registering an id again replaces its codec here, where Fabric throws an
        // IllegalArgumentException.
        codecs.put(id.id(), codec);
        return id;
    }

    public Set<class_2960> ids() {
        return codecs.keySet();
    }

    @SuppressWarnings("unchecked")
    public ByteBuf encode(class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        class_9139<ByteBuf, class_8710> codec = (class_9139<ByteBuf, class_8710>) codecs.get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + id + " is not registered");
        }
        ByteBuf buf = Unpooled.buffer();
        class_9135.field_48554.encode(buf, id.toString());
        codec.encode(buf, payload);
        return buf;
    }

    public class_8710 decode(ByteBuf buf) {
        class_2960 id = class_2960.method_12829(class_9135.field_48554.decode(buf));
        return (class_8710) codecs.get(id).decode(buf);
    }
}
