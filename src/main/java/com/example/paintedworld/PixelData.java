package com.example.paintedworld;

import java.nio.ByteBuffer;

/**
 * Converts painted images between ARGB pixels and the bytes sent and stored for them, 4 bytes
 * per pixel in ARGB order.
 */
public final class PixelData {
	private PixelData() {
	}

	public static int[] toInts(byte[] data) {
		int[] pixels = new int[data.length / 4];
		ByteBuffer.wrap(data).asIntBuffer().get(pixels);
		return pixels;
	}

	public static byte[] toBytes(int[] pixels) {
		ByteBuffer buffer = ByteBuffer.allocate(pixels.length * 4);
		buffer.asIntBuffer().put(pixels);
		return buffer.array();
	}
}
