/*
 * Drives the client side of painting through the host. A pencil is earned or granted and used on a
 * placed block or a spawned mob to open PainterScreen. The screen is then clicked at fixed
 * coordinates and read back from a rendered image or from the block atlas. Helpers turn grid cells
 * and palette indices into screen points, so every assertion on shown or atlas compares ARGB ints.
 * The tests cover refusals shown on the overlay, tool behaviour, the fifty-step undo limit, saving
 * to the atlas, disconnect and reload, and the billboard drawn for a painted mob.
 */
package com.example.paintedworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1508;
import net.minecraft.class_1510;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7923;

class ClientJobsTest extends HostTestBase {
	private static final class_2338 POS = new class_2338(0, 64, 0);
	/**
	 * Colour that an unpainted block cell shows, both on screen and in the atlas.
	 */
	private static final int WHITE = 0xFFFFFFFF;
	/**
	 * What the painter draws for a transparent cell, as the asserts on the zombie and on erased
	 * cells show.
	 */
	private static final int CHECKER = 0xFF3A3A3A;
	/**
	 * ORANGE and DARK_RED are palette indices for swatch, not colours; 45 lands in column 3, row 3
	 * of the 14-wide palette.
	 */
	private static final int ORANGE = 45;
	private static final int DARK_RED = 16;

	/** Opens the painter for a block with that block's pencil, placed at POS. */
	private void openBlockPainter(String blockId) {
		// Giving 64 of the block and ticking 20 earns the pencil, which must exist before
		// holdPencil can find its slot.
		earnBlockPencil(this.player, blockId);
		this.game.place(blockId, POS);
		holdPencil(blockId);
		this.game.useOnBlock(this.player, POS);
	}

	private class_1297 openZombiePainter() {
		// Thirty kills earn the zombie pencil; the zombie then spawns at x 1, z 2, which the
		// billboard test relies on.
		kill(this.player, "minecraft:zombie", 30);
		class_1297 zombie = this.game.spawn("minecraft:zombie", 1, 64, 2);
		holdPencil("mob/minecraft:zombie");
		this.game.useOnEntity(this.player, zombie);
		return zombie;
	}

	// The painter at 480x270: 7-pixel cells from 41,23; 11-pixel swatches from 281,23.
	private void cell(int x, int y) {
		// The +3 offset clicks inside the cell rather than on its edge; cell (15, 15) is clicked
		// at 149, 131.
		this.game.click(44 + x * 7, 26 + y * 7, 0);
	}

	private void swatch(int index) {
		// Fourteen swatches per row, each 11 pixels, clicked 5 pixels in; index 16 goes to column
		// 2, row 1, at 308, 39.
		this.game.click(286 + index % 14 * 11, 28 + index / 14 * 11, 0);
	}

	private int shown(int x, int y) {
		// Reads the rendered screen at the same point that cell clicks, so a cell's colour can be
		// checked right after painting it.
		return this.game.renderScreen().image.getRGB(44 + x * 7, 26 + y * 7);
	}

	private int atlas(String sprite, int x) {
		// Reads row 0 of the sprite only; x is the column inside the sprite, not inside the atlas.
		return this.game.atlasPixel(sprite, x, 0);
	}

	@Test
	void blockPencilOnABlock() {
		openBlockPainter("minecraft:glass");
		assertInstanceOf(PainterScreen.class, this.game.screen());
		assertEquals(WHITE, shown(0, 0));
		cell(15, 15);
		assertEquals(CHECKER, shown(15, 15)); // glass paints on its frame only
		// Key code 256 is Escape in GLFW, which closes the painter before the next use.
		this.game.key(256, false);

		// Stone now replaces glass at POS, so the held glass pencil is refused and no screen
		// opens.
		this.game.place("minecraft:stone", POS);
		this.game.useOnBlock(this.player, POS);
		assertEquals("This pencil is for another block.", this.game.overlay());
		assertNull(this.game.screen());

		openBlockPainter("minecraft:barrier");
		assertEquals("This block has nothing to paint; the pencil is refunded.", this.game.overlay());
		// The refund shows only after a server tick: the pencil is gone and 64 barriers are back.
		this.game.tick(1);
		assertEquals(-1, pencilSlot(this.player, "minecraft:barrier"));
		assertEquals(64, this.game.count(this.player, "minecraft:barrier"));
	}

	@Test
	void mobPencilOnAMob() {
		class_1297 pig = this.game.spawn("minecraft:pig", 0, 64, 0);
		kill(this.player, "minecraft:zombie", 30);
		holdPencil("mob/minecraft:zombie");
		// A mob pencil used on the wrong mob gives the same result on the client and on the
		// server.
		assertEquals(List.of(class_1269.field_5812, class_1269.field_5812), this.game.useOnEntity(this.player, pig));
		assertEquals("This pencil is for another mob.", this.game.overlay());
		this.game.useOnEntity(this.player, this.game.spawn("minecraft:zombie", 0, 64, 0));
		assertEquals(CHECKER, shown(0, 0)); // transparent cell
		this.game.key(256, false);

		class_1510 dragon = (class_1510) this.game.spawn("minecraft:ender_dragon", 0, 64, 0);
		kill(this.player, "minecraft:ender_dragon", 1);
		holdPencil("mob/minecraft:ender_dragon");
		// The pencil is used on a class_1508 built from the dragon rather than on the dragon
		// itself, and the painter still opens.
		this.game.useOnEntity(this.player, new class_1508(dragon, this.game.world));
		assertInstanceOf(PainterScreen.class, this.game.screen());
		this.game.key(256, false);

		earnBlockPencil(this.player, "minecraft:stone");
		holdPencil("minecraft:stone");
		// A block pencil used on a mob gives a different result on both sides and opens nothing.
		assertEquals(List.of(class_1269.field_5811, class_1269.field_5811), this.game.useOnEntity(this.player, pig));
		assertNull(this.game.screen());
	}

	@Test
	void painterTools() {
		openBlockPainter("minecraft:stone");
		swatch(ORANGE);
		assertTrue(this.game.renderScreen().texts.contains("Orange"));
		swatch(DARK_RED);
		cell(0, 0);
		// Dragging to x 51 reaches cell (1, 0), so the stroke paints two cells.
		this.game.drag(44 + 7, 26);
		class_332 drawn = this.game.renderScreen();
		int red = drawn.image.getRGB(44, 26);
		// The label shows the colour's name and its RGB as six hex digits, with the alpha byte
		// masked off.
		assertTrue(drawn.texts.containsAll(List.of("Dark Red", String.format("#%06X", red & 0xFFFFFF))));
		assertEquals(red, shown(1, 0));

		this.game.clickButton("Mirror");
		cell(2, 0);
		// With Mirror on, the cell's x is reflected across the 32-wide canvas: 31 - 2 = 29.
		assertEquals(red, shown(29, 0));
		this.game.clickButton("Mirror");

		this.game.clickButton("Brush");
		swatch(ORANGE);
		// The Brush button switches to fill, which spreads over the connected white area down to
		// (31, 31) but stops at the red cells in row 0.
		cell(5, 5); // fill
		int orange = shown(5, 5);
		assertEquals(orange, shown(31, 31));
		assertEquals(red, shown(0, 0));
		this.game.click(44, 26, 1); // right click picks
		assertTrue(this.game.renderScreen().texts.contains("Dark Red"));

		this.game.clickButton("Undo");
		assertEquals(WHITE, shown(31, 31));
		// Z alone changes nothing; with Control it undoes the mirrored stroke, like the Undo
		// button.
		this.game.key(90, false);
		assertEquals(red, shown(29, 0));
		this.game.key(90, true);
		assertEquals(WHITE, shown(29, 0));

		// The tool button shows the current tool and each click moves to the next, so for blocks
		// the cycle runs Fill, Pick, then back to Brush.
		this.game.clickButton("Fill");
		this.game.clickButton("Pick");
		this.game.clickButton("Brush"); // no Erase for blocks
		this.game.clickButton("Clear");
		// Clear whitens every cell, including the red ones that the fill left.
		assertEquals(WHITE, shown(0, 0));
	}

	@Test
	void undoKeepsFiftySteps() {
		openBlockPainter("minecraft:stone");
		for (int i = 0; i < 51; i++) {
			// Fills row 0 with 32 clicks, then 19 cells of row 1.
			cell(i % 32, i / 32);
		}
		for (int i = 0; i < 51; i++) {
			this.game.clickButton("Undo");
		}
		// The undos reach back only to the second click, so (1, 0) is white again while the first
		// click's paint on (0, 0) stays.
		assertEquals(WHITE, shown(1, 0));
		assertTrue(shown(0, 0) != WHITE);
	}

	@Test
	void eraseOnMobs() {
		openZombiePainter();
		cell(0, 0);
		this.game.clickButton("Brush");
		this.game.clickButton("Fill");
		this.game.clickButton("Pick"); // now Erase
		// Erasing returns the painted cell to the transparent checker, a tool that the block cycle
		// does not offer.
		cell(0, 0);
		assertEquals(CHECKER, shown(0, 0));
	}

	@Test
	void savedPaintingsReachTheAtlas() {
		// 4000 bytes is not 32 x 32 pixels at 4 bytes each (4096), so the client ignores this
		// texture.
		ServerPlayNetworking.send(this.player, new TexturePayload("minecraft:stone", new byte[4000]));
		this.game.tick(1);
		assertFalse(PaintedTextures.isPainted("minecraft:stone")); // another size is ignored
		openBlockPainter("minecraft:stone");
		swatch(DARK_RED);
		cell(0, 0);
		int red = shown(0, 0);
		this.game.clickButton("Save");
		assertNull(this.game.screen());
		// The saved painting reaches the atlas only after a tick delivers the server's texture
		// payload.
		this.game.tick(1);
		assertEquals(red, atlas("minecraft:block/stone", 0));
		assertEquals(WHITE, atlas("minecraft:block/stone", 1));

		openBlockPainter("minecraft:oak_log");
		swatch(DARK_RED);
		cell(0, 0);
		this.game.clickButton("Save");
		openBlockPainter("minecraft:glass");
		swatch(DARK_RED);
		cell(0, 0);
		this.game.clickButton("Save");
		this.game.tick(1);
		assertEquals(red, atlas("minecraft:block/oak_log", 0));
		// One oak_log painting updates both the side and the top sprite.
		assertEquals(red, atlas("minecraft:block/oak_log_top", 0));
		assertEquals(red, atlas("minecraft:block/glass", 0));
		// Pixel (15, 15) of the glass sprite keeps alpha 0 after saving.
		assertEquals(0x00FFFFFF, this.game.atlasPixel("minecraft:block/glass", 15, 15));

		openZombiePainter();
		this.game.clickButton("Save");
		assertInstanceOf(PainterScreen.class, this.game.screen()); // nothing painted, nothing sent
		swatch(DARK_RED);
		cell(0, 0);
		this.game.clickButton("Save");
		this.game.tick(1);
		// A painted mob's image goes into a sprite of this mod's own, not into a vanilla sprite.
		assertEquals(red, atlas("paintedworld:block/mob_slot_003", 0));
		assertEquals(0x00FFFFFF, atlas("paintedworld:block/mob_slot_003", 1)); // the painting's own alpha

		// A stone pencil made directly, without earning it, is refused once stone has been
		// painted.
		this.player.method_31548().method_7398(Pencils.create(class_7923.field_41175.method_63535(class_2960.method_60656("stone"))));
		this.game.place("minecraft:stone", POS);
		holdPencil("minecraft:stone");
		this.game.useOnBlock(this.player, POS);
		assertEquals("This block has already been painted.", this.game.overlay());
		this.player.method_31548().method_7398(Pencils.createMob(type("minecraft:zombie")));
		holdPencil("mob/minecraft:zombie");
		this.game.useOnEntity(this.player, this.game.spawn("minecraft:zombie", 0, 64, 0));
		assertEquals("This mob has already been painted.", this.game.overlay());
	}

	@Test
	void disconnectForgetsAndReloadReappliesPaintings() {
		openBlockPainter("minecraft:stone");
		cell(0, 0);
		this.game.clickButton("Save");
		openZombiePainter();
		cell(0, 0);
		this.game.clickButton("Save");
		this.game.tick(1);
		int painted = atlas("minecraft:block/stone", 0);

		// A reload puts the atlas back to its PNGs, so the painting survives only because a reload
		// listener applies it again.
		this.game.reloadResources();
		assertEquals(painted, atlas("minecraft:block/stone", 0));
		this.game.disconnect();
		// Disconnecting restores the block's original pixels and clears the mob sprite to 0.
		assertEquals(WHITE, atlas("minecraft:block/stone", 0));
		assertEquals(0, atlas("paintedworld:block/mob_slot_003", 0));
		assertFalse(PaintedTextures.isPainted("minecraft:stone"));
		// Rejoining as the local client brings the stored paintings back from the server after one
		// tick.
		this.player = this.game.join();
		this.game.tick(1);
		assertEquals(painted, atlas("minecraft:block/stone", 0));
	}

	@Test
	void paintedMobsAreDrawnAsBillboards() {
		// Nothing is drawn while no mob is painted.
		assertTrue(this.game.renderFrame(new class_243(0, 64, 0), 0, 0.5F).buffers.isEmpty());
		class_1297 zombie = openZombiePainter();
		cell(0, 0);
		this.game.clickButton("Save");
		this.game.tick(1);
		// With tickProgress 0.5 the zombie is drawn halfway between its spawn at x 1 and x 3, that
		// is at x 2, z 2.
		zombie.moveTo(3, 64, 2);
		// Neither an invisible painted zombie nor an unpainted pig adds a quad, so exactly four
		// vertices are expected.
		this.game.spawn("minecraft:zombie", 0, 64, 0).invisible = true;
		this.game.spawn("minecraft:pig", 0, 64, 0);

		class_4597 frame = this.game.renderFrame(new class_243(0, 64, 0), 0, 0.5F);
		List<class_4588.Vertex> quad = frame.buffers.get(class_1921.method_23578(class_1059.field_5275)).vertices;
		assertEquals(4, quad.size());
		class_1058 sprite = PaintedTextures.mobSprite(type("minecraft:zombie"));
		// Yaw 0 faces +z, so the quad spans x, 1.95 (the zombie's height) wide and high, at x 2.
		assertEquals(List.of(2.975, 1.025, 1.025, 2.975), quad.stream().map(v -> Math.round(v.x * 1000) / 1000.0).toList());
		// Vertices are relative to the camera at (0, 64, 0): x runs 2 ± 0.975, and y runs from the
		// feet at 0 up to 1.95.
		assertEquals(List.of(0.0, 0.0, 1.95, 1.95), quad.stream().map(v -> Math.round(v.y * 1000) / 1000.0).toList());
		assertEquals(List.of(2.0, 2.0, 2.0, 2.0), quad.stream().map(v -> v.z).toList());
		// u runs across the sprite between vertices 0 and 1 and v between vertices 1 and 2, so the
		// whole sprite covers the quad.
		assertEquals(List.of(sprite.method_4594(), sprite.method_4577()), List.of(quad.get(0).u, quad.get(1).u));
		assertEquals(List.of(sprite.method_4575(), sprite.method_4593()), List.of(quad.get(1).v, quad.get(2).v));
		// Each vertex carries the same fixed light value and a normal pointing along -z.
		assertTrue(quad.stream().allMatch(v -> v.light == 0xF000F0 && v.normal[2] == -1));
	}
}
