package com.example.paintedworld;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_8710.class_9154;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

// "Paint this block/mob". Key is a block id, or "mob/" + an entity type id.
public record PaintPayload(String key, byte[] data) implements class_8710 {

    public static final class_9154<PaintPayload> ID = new class_9154<>(class_2960.method_60655("paintedworld", "paint"));
    /**
     * The field order here sets the wire order: key string first, then the data bytes. Sender
     * and receiver must both use this codec.
     */
    public static final class_9139<ByteBuf, PaintPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, PaintPayload::key,
            class_9135.field_48987, PaintPayload::data,
            PaintPayload::new);

    /**
     * The payload type is identified by "paintedworld:paint".
     */
    @Override
    public class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
