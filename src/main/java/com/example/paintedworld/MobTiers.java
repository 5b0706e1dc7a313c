/*
 * Looks up how many kills a mob type needs before it can be painted. A static table maps vanilla
 * entity paths to kill counts, and unlisted types fall back to a default. The static block fills
 * the table once, when the class loads. After that, required() only reads it.
 */
package com.example.paintedworld;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

// Kills required before a mob can be painted. Listed vanilla mobs have their own tier;
// other vanilla mobs and all modded mobs use the default.
public final class MobTiers {

    /**
     * Used for any non-"minecraft" namespace and for vanilla paths that no tier lists.
     */
    private static final int DEFAULT = 20;

    // Vanilla entity path -> kills required.
    private static final Map<String, Integer> REQUIRED = new HashMap<>();

    static {
        tier(1, "ender_dragon", "wither", "warden");
        tier(2, "elder_guardian");
        tier(3, "evoker", "ravager", "piglin_brute", "breeze", "sniffer", "wandering_trader", "skeleton_horse", "zombie_horse");
        tier(5, "ghast", "shulker", "guardian", "witch", "vindicator", "hoglin", "zoglin", "blaze", "wither_skeleton", "iron_golem", "creaking", "allay", "mooshroom", "panda", "endermite", "vex", "trader_llama");
        tier(8, "armadillo", "ocelot", "polar_bear", "parrot", "turtle", "phantom", "pillager", "strider", "glow_squid", "dolphin", "camel");
        tier(10, "enderman", "magma_cube", "piglin", "silverfish", "frog", "axolotl", "goat", "fox", "cat", "horse", "donkey", "mule", "llama", "pufferfish", "tropical_fish", "snow_golem");
        tier(12, "wolf", "slime", "stray", "zombified_piglin", "cave_spider", "zombie_villager");
        tier(15, "drowned", "husk", "villager", "salmon", "squid", "bogged");
        tier(25, "rabbit");
        tier(30, "zombie", "skeleton", "creeper", "spider");
        tier(40, "pig", "cow", "sheep");
        tier(50, "chicken");
    }

    private MobTiers() {}

    /**
     * A name listed in two tiers keeps the count from the later call, because put() replaces the
     * earlier value.
     */
    private static void tier(int kills, String... mobs) {
        for (String mob : mobs) REQUIRED.put(mob, kills);
    }

    // Kills required for this mob.
    public static int required(class_2960 id) {
        // The namespace is checked first, so a modded "mymod:zombie" gets 20 rather than the 30 of
        // vanilla zombie.
        if (!id.method_12836().equals("minecraft")) return DEFAULT;
        return REQUIRED.getOrDefault(id.method_12832(), DEFAULT);
    }
}
