/*
 * Keeps the server's paintjobs in memory as id → raw bytes and mirrors them to disk. load() reads
 * a world's "paintedworld" folder and sets the folder later writes go to. put() updates memory and
 * then writes one file. clear() drops both the map and the folder, so puts made before the next
 * load() stay in memory only.
 */
package com.example.paintedworld;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

// Server-side paintjobs, saved as one .bin file per id in the world's paintedworld folder.
public final class PaintedStore {

    /**
     * Insertion order is kept, so all() iterates in load-then-put order.
     */
    private static final Map<String, byte[]> TEXTURES = new LinkedHashMap<>();
    private static final String SEPARATOR = "__"; // stands in for ':' in file names
    /**
     * Null before load() and after clear(); while null, put() does not touch disk.
     */
    private static Path dir;

    private PaintedStore() {}

    public static void load(MinecraftServer server) {
        TEXTURES.clear();
        dir = server.method_27050(class_5218.field_24188).resolve("paintedworld");
        if (!Files.isDirectory(dir)) return;

        try (Stream<Path> files = Files.list(dir)) {
            files.filter(path -> path.getFileName().toString().endsWith(".bin")).forEach(path -> {
                String name = path.getFileName().toString();
                // Strips ".bin" and reverses put()'s encoding. "mob--minecraft__pig.bin" becomes
                // "mob/minecraft:pig".
                String id = name.substring(0, name.length() - 4).replace("--", "/").replace(SEPARATOR, ":");
                try {
                    byte[] data = Files.readAllBytes(path);
                    // Only 4096-byte files (32 × 32 pixels × 4 bytes) are kept; others are skipped
                    // silently.
                    if (data.length == 32 * 32 * 4) TEXTURES.put(id, data);
                } catch (IOException ignored) {}
            });
        } catch (IOException ignored) {}
    }

    public static void clear() {
        TEXTURES.clear();
        dir = null;
    }

    public static boolean has(String id) {
        return TEXTURES.containsKey(id);
    }

    public static Map<String, byte[]> all() {
        // Returns the live map, so callers see later puts and clears.
        return TEXTURES;
    }

    public static void put(String id, byte[] data) {
        // Memory is updated first, so a failed write still leaves the paintjob available until the
        // server stops.
        TEXTURES.put(id, data);
        if (dir == null) return;

        try {
            Files.createDirectories(dir);
            Files.write(dir.resolve(id.replace(":", SEPARATOR).replace("/", "--") + ".bin"), data);
        } catch (IOException ignored) {}
    }
}
