package com.example.paintedworld;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import host.Game;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/** Starts a world through the host with the local client's player joined, and stops it after. */
abstract class HostTestBase {
	@TempDir
	Path worldFolder;
	Game game;
	class_3222 player;

	@BeforeEach
	void startWorld() {
		this.game = Game.start(this.worldFolder);
		this.player = this.game.join();
	}

	@AfterEach
	void stopWorld() {
		this.game.stop();
	}

	/** The keys of the pencils the player holds, slot by slot. */
	static List<String> pencils(class_3222 player) {
		List<String> keys = new ArrayList<>();
		class_1661 inventory = player.method_31548();
		for (int i = 0; i < inventory.method_5439(); i++) {
			if (inventory.method_5438(i).method_31574(PaintedWorld.PENCIL)) {
				keys.add(Pencils.bound(inventory.method_5438(i)));
			}
		}
		return keys;
	}

	/** Earns a block pencil the way a player does: 64 of the block, then the next 20th tick. */
	void earnBlockPencil(class_3222 who, String blockId) {
		this.game.give(who, blockId, 64);
		this.game.tick(20);
	}

	/** Kills mobs of the type as the player, count times. */
	void kill(class_3222 who, String typeId, int count) {
		for (int i = 0; i < count; i++) {
			this.game.kill((class_1309) this.game.spawn(typeId, 0, 64, 0), who);
		}
	}

	/** Selects the slot of the pencil bound to key. */
	void holdPencil(String key) {
		this.player.method_31548().selectedSlot = pencilSlot(this.player, key);
	}

	static int pencilSlot(class_3222 player, String key) {
		class_1661 inventory = player.method_31548();
		for (int i = 0; i < inventory.method_5439(); i++) {
			if (inventory.method_5438(i).method_31574(PaintedWorld.PENCIL) && Pencils.bound(inventory.method_5438(i)).equals(key)) {
				return i;
			}
		}
		return -1;
	}

	static class_1299<?> type(String typeId) {
		return class_7923.field_41177.method_63535(class_2960.method_12829(typeId));
	}
}
