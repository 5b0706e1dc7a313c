// Stand-in for Minecraft's MipmapHelper: each level averages 2x2 pixels of the one before.
package net.minecraft;

public final class class_4725 {
    private class_4725() {}

    public static class_1011[] method_24102(class_1011[] base, int levels) {
        class_1011[] result = new class_1011[levels + 1];
        result[0] = base[0];
        for (int level = 1; level <= levels; level++) {
            class_1011 above = result[level - 1];
            class_1011 image = new class_1011(Math.max(1, above.method_4307() / 2), Math.max(1, above.method_4323() / 2), false);
            for (int y = 0; y < image.method_4323(); y++) {
                for (int x = 0; x < image.method_4307(); x++) {
                    int argb = 0;
                    for (int shift = 0; shift < 32; shift += 8) {
                        int sum = 0;
                        for (int i = 0; i < 4; i++) {
                            int sx = Math.min(above.method_4307() - 1, x * 2 + i % 2);
                            int sy = Math.min(above.method_4323() - 1, y * 2 + i / 2);
                            sum += (above.method_61940(sx, sy) >>> shift) & 0xFF;
                        }
                        // Every channel, alpha included, is a plain mean of the four pixels, while
                        // Minecraft blends colour through a gamma curve and treats transparent
                        // pixels apart.
                        argb |= (sum / 4) << shift;
                    }
                    image.method_61941(x, y, argb);
                }
            }
            result[level] = image;
        }
        return result;
    }
}
