package com.example.paintedworld;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record TexturePayload(String key, byte[] data) implements class_8710 {
	/**
	 * Channel id paintedworld:texture.
	 */
	public static final class_8710.class_9154<TexturePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("paintedworld", "texture"));
	/**
	 * The codec handles key, then data, in the record's constructor order. Reordering either
	 * side breaks decoding.
	 */
	public static final class_9139<ByteBuf, TexturePayload> CODEC = class_9139.method_56435(
			class_9135.field_48554,
			TexturePayload::key,
			class_9135.field_48987,
			TexturePayload::data,
			TexturePayload::new);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
