// Stand-in for Minecraft's PacketCodecs: length-prefixed strings (UTF-8) and byte arrays.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public final class class_9135 {
    /**
     * Unlike vanilla's VarInt length prefix with a length cap, this uses a plain four-byte int,
     * unchecked.
     */
    public static final class_9139<ByteBuf, byte[]> field_48987 = new class_9139<>() {
        @Override
        public byte[] decode(ByteBuf buf) {
            byte[] bytes = new byte[buf.readInt()];
            buf.readBytes(bytes);
            return bytes;
        }

        @Override
        public void encode(ByteBuf buf, byte[] value) {
            buf.writeInt(value.length);
            buf.writeBytes(value);
        }
    };

    public static final class_9139<ByteBuf, String> field_48554 = new class_9139<>() {
        @Override
        public String decode(ByteBuf buf) {
            return new String(field_48987.decode(buf), StandardCharsets.UTF_8);
        }

        @Override
        public void encode(ByteBuf buf, String value) {
            field_48987.encode(buf, value.getBytes(StandardCharsets.UTF_8));
        }
    };

    private class_9135() {}
}
