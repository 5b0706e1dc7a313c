/*
 * Exercises the server side: earning block pencils by holding 64 of a block, earning mob pencils
 * by kills counted per player, storing a painting that arrives as a paint payload and broadcasting
 * it as a texture payload, refunding pencils once their subject is painted, and reloading stored
 * paintings on restart. Tests send payloads from the local client and tick the host, which
 * delivers them. They then read pencils, inventory counts, chat messages, received payloads and
 * files under the world folder.
 */
package com.example.paintedworld;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.Game;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

class ServerJobsTest extends HostTestBase {
	/**
	 * 4096 bytes is a 32 x 32 image at 4 bytes per pixel, the size the server accepts; the array
	 * is shared by all tests and one test writes its first byte.
	 */
	private static final byte[] IMAGE = new byte[4096];

	private void paint(String key, byte[] data) {
		ClientPlayNetworking.send(new PaintPayload(key, data));
		// One tick delivers the payload to the server and any replies to the clients.
		this.game.tick(1);
	}

	@Test
	void blockPencilFor64BlocksOnThe20thTick() {
		this.player.method_31548().method_5447(0, new class_1799(Game.item("minecraft:stone"), 40));
		this.player.method_31548().method_5447(1, new class_1799(Game.item("minecraft:stone"), 30));
		// The 40 and 30 stone in two slots add up to more than 64, but nothing happens before the
		// 20th tick.
		this.game.tick(19);
		assertEquals(List.of(), pencils(this.player));
		this.game.tick(1);
		assertEquals(List.of("minecraft:stone"), pencils(this.player));
		// The pencil costs 64 of the 70 stone, leaving 6.
		assertEquals(6, this.game.count(this.player, "minecraft:stone"));
		this.game.hold(this.player, PaintedWorld.PENCIL);
		class_2561 name = this.player.method_5998(net.minecraft.class_1268.field_5808).method_58694(class_9334.field_49631);
		assertEquals("Pencil for Stone", name.getString());
		assertEquals(List.of("You received a pencil!"), this.game.messages(this.player));
	}

	@Test
	void noBlockPencilForDerivedBlocksOrOneAlreadyHeld() {
		class_3222 other = this.game.join();
		this.game.give(this.player, "minecraft:stone", 64);
		this.game.give(other, "minecraft:stone", 64);
		// Sixty-four oak stairs earn nothing, while the 64 stone given above earns the player a
		// stone pencil in the same 20 ticks.
		earnBlockPencil(this.player, "minecraft:oak_stairs");
		assertEquals(List.of("minecraft:stone"), pencils(this.player));
		// Because the player holds the stone pencil, other gets none and keeps all 64 stone, even
		// 20 ticks later.
		assertEquals(List.of(), pencils(other));
		assertEquals(64, this.game.count(other, "minecraft:stone"));
		assertEquals(64, this.game.count(this.player, "minecraft:oak_stairs"));
		this.game.tick(20);
		assertEquals(List.of(), pencils(other));
	}

	@Test
	void mobPencilFromKills() {
		kill(this.player, "minecraft:zombie", 29);
		assertEquals("Zombie: 1/30", this.game.messages(this.player).get(0));
		assertEquals("Zombie: 29/30", this.game.messages(this.player).get(28));
		kill(this.player, "minecraft:zombie", 1);
		assertEquals(List.of("mob/minecraft:zombie"), pencils(this.player));

		// While the pencil is held, another player's kills only count.
		class_3222 other = this.game.join();
		kill(other, "minecraft:zombie", 32);
		assertEquals(List.of(), pencils(other));
		// The 32nd kill still reads 30/30: the message caps at the requirement while the count
		// keeps rising.
		assertEquals("Zombie: 30/30", this.game.messages(other).get(31));
		// Once it is gone, the next kill gives the pencil and the surplus stays counted.
		this.player.method_31548().method_5447(0, class_1799.field_8037);
		kill(other, "minecraft:zombie", 1);
		assertEquals(List.of("mob/minecraft:zombie"), pencils(other));
		kill(this.player, "minecraft:pig", 1);
		assertEquals("Pig: 1/40", this.game.messages(this.player).get(30));
		// 33 kills minus the 30 spent on the pencil leaves 3.
		assertEquals(3, other.getAttachedOrCreate(PaintedWorld.KILLS).get("mob/minecraft:zombie"));

		int messages = this.game.messages(this.player).size();
		// The ender dragon needs one kill, so there is no progress message, only the pencil
		// notice.
		kill(this.player, "minecraft:ender_dragon", 1);
		assertEquals("mob/minecraft:ender_dragon", pencils(this.player).get(0));
		assertEquals(messages + 1, this.game.messages(this.player).size()); // only "received"
	}

	@Test
	void deathsWithoutAPlayerKillerOrOfNonMobsCountNothing() {
		// A death with no attacker, a death dealt by a zombie, and a player killed by a player all
		// leave the messages and kill counts empty.
		this.game.kill((class_1309) this.game.spawn("minecraft:zombie", 0, 64, 0), null);
		this.game.kill((class_1309) this.game.spawn("minecraft:zombie", 0, 64, 0), this.game.spawn("minecraft:zombie", 0, 64, 0));
		this.game.kill(this.game.join(), this.player);
		assertEquals(List.of(), this.game.messages(this.player));
		assertTrue(this.player.getAttachedOrCreate(PaintedWorld.KILLS).isEmpty());
	}

	@Test
	void mobTiers() {
		assertEquals(30, MobTiers.required(class_2960.method_60656("zombie")));
		assertEquals(40, MobTiers.required(class_2960.method_60656("pig")));
		assertEquals(1, MobTiers.required(class_2960.method_60656("ender_dragon")));
		assertEquals(20, MobTiers.required(class_2960.method_60656("bat")));
		// The namespace matters: othermod:pig gets 20, not vanilla pig's 40.
		assertEquals(20, MobTiers.required(class_2960.method_60655("othermod", "pig")));
	}

	@Test
	void paintStoresTheImageAndSendsItToEveryone() throws Exception {
		class_3222 other = this.game.join();
		earnBlockPencil(this.player, "minecraft:stone");
		IMAGE[0] = 7;
		paint("minecraft:stone", IMAGE);
		assertEquals(List.of(), pencils(this.player));
		// The colon in the key becomes a double underscore in the file name.
		assertArrayEquals(IMAGE, Files.readAllBytes(this.worldFolder.resolve("paintedworld/minecraft__stone.bin")));
		for (class_3222 each : List.of(this.player, other)) {
			TexturePayload texture = (TexturePayload) this.game.received(each).get(0);
			assertEquals("minecraft:stone", texture.key());
			assertArrayEquals(IMAGE, texture.data());
		}

		kill(this.player, "minecraft:zombie", 30);
		paint("mob/minecraft:zombie", IMAGE);
		// For mob keys the slash also becomes a double hyphen: mob/minecraft:zombie is stored as
		// mob--minecraft__zombie.bin.
		assertTrue(Files.exists(this.worldFolder.resolve("paintedworld/mob--minecraft__zombie.bin")));
	}

	@Test
	void paintIsRefusedWithoutThePencilAtAnotherSizeOrWhenPainted() {
		// No stone pencil is held, so this paint is ignored and no file is written.
		paint("minecraft:stone", IMAGE);
		earnBlockPencil(this.player, "minecraft:glass");
		// 4095 bytes is the wrong size, so the glass pencil is kept.
		paint("minecraft:glass", new byte[4095]);
		assertEquals(List.of("minecraft:glass"), pencils(this.player));
		paint("minecraft:glass", IMAGE);
		this.player.method_31548().method_7398(Pencils.create(class_7923.field_41175.method_63535(class_2960.method_60656("glass"))));
		// Glass is painted by now, so a fresh glass pencil is not consumed and no second texture
		// goes out.
		paint("minecraft:glass", new byte[4096]);
		assertEquals(List.of("minecraft:glass"), pencils(this.player));
		assertEquals(List.of("minecraft:glass"), this.game.received(this.player).stream().map(p -> ((TexturePayload) p).key()).toList());
		assertFalse(Files.exists(this.worldFolder.resolve("paintedworld/minecraft__stone.bin")));
	}

	@Test
	void emptyPaintMarksTheBlockUnpaintableUntilTheNextStart() {
		earnBlockPencil(this.player, "minecraft:stone");
		// An empty image consumes the pencil, refunds the 64 stone and blocks new stone pencils
		// for the rest of this run.
		paint("minecraft:stone", new byte[0]);
		assertEquals(List.of(), pencils(this.player));
		assertEquals(64, this.game.count(this.player, "minecraft:stone"));
		this.game.tick(40);
		assertEquals(List.of(), pencils(this.player));

		// The mark is not stored, so after a restart the same world lets stone pencils be earned
		// again.
		this.game.stop();
		this.game = Game.start(this.worldFolder);
		this.player = this.game.join();
		earnBlockPencil(this.player, "minecraft:stone");
		assertEquals(List.of("minecraft:stone"), pencils(this.player));
	}

	@Test
	void refundOnceTheSubjectIsPainted() {
		class_3222 other = this.game.join();
		earnBlockPencil(this.player, "minecraft:stone");
		kill(this.player, "minecraft:zombie", 30);
		other.method_31548().method_7398(Pencils.create(class_7923.field_41175.method_63535(class_2960.method_60656("stone"))));
		other.method_31548().method_7398(Pencils.createMob(type("minecraft:zombie")));
		paint("minecraft:stone", IMAGE);
		paint("mob/minecraft:zombie", IMAGE);
		// Within these 20 ticks the other player's pencils for the now-painted stone and zombie
		// are taken back, repaid as 64 stone and 30 credited zombie kills.
		this.game.tick(20);
		assertEquals(List.of(), pencils(other));
		assertEquals(64, this.game.count(other, "minecraft:stone"));
		assertEquals(30, other.getAttachedOrCreate(PaintedWorld.KILLS).get("mob/minecraft:zombie"));
		kill(other, "minecraft:zombie", 1); // a painted mob no longer counts
		assertEquals(30, other.getAttachedOrCreate(PaintedWorld.KILLS).get("mob/minecraft:zombie"));
	}

	@Test
	void storeSurvivesARestartAndSyncsJoiningPlayers() throws Exception {
		earnBlockPencil(this.player, "minecraft:stone");
		paint("minecraft:stone", IMAGE);
		// A 100-byte file is not a 4096-byte image, so on restart only stone is loaded and sent.
		Files.write(this.worldFolder.resolve("paintedworld/minecraft__glass.bin"), new byte[100]);
		this.game.stop();

		this.game = Game.start(this.worldFolder);
		this.player = this.game.join();
		this.game.tick(1);
		assertEquals(List.of("minecraft:stone"), this.game.received(this.player).stream().map(p -> ((TexturePayload) p).key()).toList());
		// Stone is still painted after the restart, so no stone pencil can be earned.
		earnBlockPencil(this.player, "minecraft:stone");
		assertEquals(List.of(), pencils(this.player));
	}
}
