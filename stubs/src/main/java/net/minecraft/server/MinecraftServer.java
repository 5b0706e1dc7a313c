// Stand-in for Minecraft's MinecraftServer: a world folder, a player list and a tick counter.
package net.minecraft.server;

import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer {
    private final Path worldFolder;
    private final class_3324 playerManager = new class_3324();
    private int ticks;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    public Path method_27050(class_5218 savePath) {
        return worldFolder.resolve(savePath.relativePath);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public int method_3780() {
        return ticks;
    }

    /**
     * Fires only the end-tick event, not Fabric's start-tick one, and ticks no worlds.
     */
    public void tick() {
        ticks++;
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
