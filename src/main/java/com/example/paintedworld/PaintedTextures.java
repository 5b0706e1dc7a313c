package com.example.paintedworld;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1011;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_4725;
import net.minecraft.class_7923;

// Client side: uploads received paintjobs into the block atlas sprites of painted blocks
// and into the mob slot sprites.
public final class PaintedTextures {

    // Side length of a painted texture, in pixels.
    public static final int SIZE = 32;

    private static final class_2960 BLOCK_ATLAS = class_2960.method_60656("textures/atlas/blocks.png");
    private static final Map<String, int[]> PAINTED = new HashMap<>();
    private static final Map<class_2960, int[]> ALPHA = new HashMap<>();
    // Entity types that have a painted skin.
    private static final Set<class_1299<?>> PAINTED_MOBS = new HashSet<>();
    // Sprites we've rewritten, tracked so reset() can overwrite them again.
    private static final Set<class_2960> TOUCHED_BLOCKS = new HashSet<>();
    private static final Set<class_2960> TOUCHED_MOBS = new HashSet<>();

    private PaintedTextures() {}

    /**
     * Keys are block ids or "mob/" + entity type id, as in PaintPayload.
     */
    public static boolean isPainted(String key) {
        return PAINTED.containsKey(key);
    }

    public static boolean isMobPainted(class_1297 entity) {
        return !PAINTED_MOBS.isEmpty() && !(entity instanceof class_1657) && PAINTED_MOBS.contains(entity.method_5864());
    }

    public static Set<class_1299<?>> paintedMobs() {
        return PAINTED_MOBS;
    }

    // The slot sprite a mob's billboard samples, or null when the mob has no slot.
    public static class_1058 mobSprite(class_1299<?> type) {
        class_2960 slot = MobSlots.sprite(class_7923.field_41177.method_10221(type));
        if (slot == null) return null;

        return class_310.method_1551().method_1554().method_24153(BLOCK_ATLAS).method_4608(slot);
    }

    // Stores a paintjob and uploads it right away; data of the wrong size is ignored.
    public static void receive(String key, byte[] data) {
        // Only 4096 bytes (32 x 32 x 4) are accepted.
        if (data.length != SIZE * SIZE * 4) return;
        int[] pixels = PixelData.toInts(data);
        PAINTED.put(key, pixels);

        if (key.startsWith("mob/")) {
            class_2960 typeId = class_2960.method_12829(key.substring("mob/".length()));
            // A "mob/" key only marks a type as painted when the id parses and the entity registry
            // has it.
            if (typeId != null) class_7923.field_41177.method_17966(typeId).ifPresent(PAINTED_MOBS::add);
        }

        apply(key, pixels);
    }

    // Re-uploads every stored paintjob.
    public static void applyAll() {
        ALPHA.clear(); // alpha is re-read from the current resources
        PAINTED.forEach(PaintedTextures::apply);
    }

    // Paints touched block sprites white and mob slots transparent, then forgets all paintjobs.
    public static void reset() {
        // Uploads happen before the sets are cleared, because they iterate TOUCHED_BLOCKS and
        // TOUCHED_MOBS.
        int[] white = new int[SIZE * SIZE];
        Arrays.fill(white, 0xFFFFFFFF);
        int[] clear = new int[SIZE * SIZE]; // mob slots go fully transparent

        for (class_2960 id : TOUCHED_BLOCKS) upload(id, white, false);
        for (class_2960 id : TOUCHED_MOBS) upload(id, clear, true);

        TOUCHED_BLOCKS.clear();
        TOUCHED_MOBS.clear();
        PAINTED.clear();
        PAINTED_MOBS.clear();
    }

    // Pixels that are non-transparent in any of the block's sprites. Null when the block
    // has no paintable sprites.
    public static boolean[] editableMask(class_2960 blockId) {
        List<class_2960> sprites = spritesFor(blockId);
        if (sprites.isEmpty()) return null;

        boolean[] mask = new boolean[SIZE * SIZE];
        for (class_2960 sprite : sprites) {
            int[] alpha = alphaOf(sprite);
            // A pixel is editable if any one sprite is non-transparent there.
            for (int i = 0; i < mask.length; i++) if (alpha[i] > 0) mask[i] = true;
        }

        return mask;
    }

    // The block's own 32x32 block-atlas sprites, found through its blockstate and model JSON.
    public static List<class_2960> spritesFor(class_2960 blockId) {
        // LinkedHashSets drop duplicates and keep the order in which models and textures were
        // found.
        Set<class_2960> models = new LinkedHashSet<>();
        JsonObject state = readJson(class_2960.method_60655(blockId.method_12836(), "blockstates/" + blockId.method_12832() + ".json"));
        if (state != null) collectModels(state, models);

        Set<class_2960> textures = new LinkedHashSet<>();
        for (class_2960 model : models) collectTextures(model, textures, 0);

        class_1059 atlas = class_310.method_1551().method_1554().method_24153(BLOCK_ATLAS);
        List<class_2960> result = new ArrayList<>();
        for (class_2960 id : textures) {
            // A texture is kept only if it is under block/, is named after the block, maps to
            // itself in the atlas, and is 32 x 32.
            if (!id.method_12832().startsWith("block/") || !owns(blockId, id)) continue;

            class_1058 sprite = atlas.method_4608(id);
            // An id the atlas lacks resolves to some other sprite, which this check drops.
            if (!sprite.method_45851().method_45816().equals(id)) continue; // the atlas returned a different sprite
            if (sprite.method_45851().method_45807() != SIZE || sprite.method_45851().method_45815() != SIZE) continue;

            result.add(id);
        }

        return result;
    }

    // A texture belongs to a block when it is named after it, optionally with a suffix;
    // snow_block uses block/snow.
    private static boolean owns(class_2960 block, class_2960 texture) {
        // For example, oak_log owns block/oak_log and block/oak_log_top. A prefix match only
        // counts for textures the block's own models reference.
        String name = texture.method_12832().substring("block/".length());
        String path = block.method_12832();
        return name.equals(path) || name.startsWith(path + "_") || (path.equals("snow_block") && name.equals("snow"));
    }

    /**
     * Walks the whole tree and takes every "model" string anywhere in it. This covers both
     * variants and multipart blockstates.
     */
    private static void collectModels(JsonElement element, Set<class_2960> models) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (entry.getKey().equals("model") && entry.getValue().isJsonPrimitive()) {
                    class_2960 id = class_2960.method_12829(entry.getValue().getAsString());
                    if (id != null) models.add(id);
                }
                else collectModels(entry.getValue(), models);
            }
        }
        else if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) collectModels(child, models);
        }
    }

    private static void collectTextures(class_2960 model, Set<class_2960> textures, int depth) {
        // Caps parent chains at nine models, so a cycle of parents cannot recurse forever.
        if (depth > 8) return;

        JsonObject json = readJson(class_2960.method_60655(model.method_12836(), "models/" + model.method_12832() + ".json"));
        if (json == null) return;

        if (json.has("textures") && json.get("textures").isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("textures").entrySet()) {
                // Values starting with "#" point at other texture slots. They are skipped; only
                // literal ids found somewhere in the parent chain are collected.
                if (entry.getKey().equals("particle") || !entry.getValue().isJsonPrimitive()) continue;

                String value = entry.getValue().getAsString();
                class_2960 id = value.startsWith("#") ? null : class_2960.method_12829(value);
                if (id != null) textures.add(id);
            }
        }

        if (json.has("parent") && json.get("parent").isJsonPrimitive()) {
            class_2960 parent = class_2960.method_12829(json.get("parent").getAsString());
            if (parent != null) collectTextures(parent, textures, depth + 1);
        }
    }

    private static JsonObject readJson(class_2960 id) {
        Optional<class_3298> resource = class_310.method_1551().method_1478().method_14486(id);
        if (resource.isEmpty()) return null;

        // Missing, unreadable and malformed files, and JSON that is not an object, all give null.
        try (BufferedReader reader = resource.get().method_43039()) {
            JsonElement element = JsonParser.parseReader(reader);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    // Per-pixel alpha of the sprite's source PNG, cached. All 255 when the file is missing,
    // unreadable or not 32x32.
    private static int[] alphaOf(class_2960 sprite) {
        int[] cached = ALPHA.get(sprite);
        if (cached != null) return cached;

        int[] alpha = new int[SIZE * SIZE];
        Arrays.fill(alpha, 0xFF);

        class_2960 file = class_2960.method_60655(sprite.method_12836(), "textures/" + sprite.method_12832() + ".png");
        Optional<class_3298> resource = class_310.method_1551().method_1478().method_14486(file);
        if (resource.isPresent()) {
            try (InputStream in = resource.get().method_14482(); class_1011 image = class_1011.method_4309(in)) {
                if (image.method_4307() == SIZE && image.method_4323() == SIZE) {
                    for (int y = 0; y < SIZE; y++) {
                        // The top byte of each pixel is its alpha, so an unsigned shift by 24
                        // gives 0..255.
                        for (int x = 0; x < SIZE; x++) alpha[y * SIZE + x] = image.method_61940(x, y) >>> 24;
                    }
                }
            } catch (IOException ignored) {}
        }

        // Fallback values are cached too. applyAll clears this cache so changed resources are read
        // again.
        ALPHA.put(sprite, alpha);
        return alpha;
    }

    /**
     * The sprites written here are recorded first, so reset() can overwrite them later.
     */
    private static void apply(String key, int[] pixels) {
        boolean mob = key.startsWith("mob/");
        List<class_2960> sprites = new ArrayList<>();

        if (mob) {
            class_2960 typeId = class_2960.method_12829(key.substring("mob/".length()));
            class_2960 slot = typeId == null ? null : MobSlots.sprite(typeId);
            if (slot != null) sprites.add(slot);
        }
        else {
            class_2960 block = class_2960.method_12829(key);
            if (block != null) sprites.addAll(spritesFor(block));
        }

        for (class_2960 id : sprites) {
            (mob ? TOUCHED_MOBS : TOUCHED_BLOCKS).add(id);
            upload(id, pixels, mob);
        }
    }

    // Writes pixels into the sprite, with mipmaps. Block sprites keep their source texture's
    // alpha; mob slots take the paintjob's own alpha.
    private static void upload(class_2960 id, int[] pixels, boolean mob) {
        class_310 client = class_310.method_1551();
        class_1059 atlas = client.method_1554().method_24153(BLOCK_ATLAS);

        int[] result = pixels;
        if (!mob) {
            int[] alpha = alphaOf(id);
            result = new int[pixels.length];
            // The paint's RGB is combined with the source alpha. Alpha 0x80 with pixel 0xFF112233
            // gives 0x80112233, so holes in a texture stay holes.
            for (int i = 0; i < pixels.length; i++) result[i] = (alpha[i] << 24) | (pixels[i] & 0xFFFFFF);
        }

        class_1058 sprite = atlas.method_4608(id);
        class_1011 base = toImage(result);
        // Mip levels up to the user's mipmap-levels setting.
        class_1011[] levels = class_4725.method_24102(new class_1011[]{base}, client.field_1690.method_42563().method_41753());
        // Writes at the sprite's own position in the atlas.
        sprite.method_45851().method_45811(sprite.method_35806(), sprite.method_35807(), 0, 0, levels, atlas.method_68004());
        // base may be one of the returned levels, so it is skipped here and closed only once.
        for (class_1011 level : levels) if (level != base) level.close(); // base is closed below
        base.close();
    }

    private static class_1011 toImage(int[] pixels) {
        class_1011 image = new class_1011(SIZE, SIZE, false);
        for (int y = 0; y < SIZE; y++) {
            // The pixels are row-major: index = y * 32 + x.
            for (int x = 0; x < SIZE; x++) image.method_61941(x, y, pixels[y * SIZE + x]);
        }
        return image;
    }
}
