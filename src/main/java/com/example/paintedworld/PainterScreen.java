/*
 * A 32×32 pixel editor for the texture bound to one key. Clicks and drags on the grid apply the
 * current tool through set and fill, and clicks on the palette choose the colour. Rendering draws
 * the grid, the palette and the current colour's name and hex value. Each click that changes
 * pixels, and the clear button, first calls snapshot so that undo (the button or Ctrl+Z) can
 * restore the earlier state. Drags take no snapshot, so a whole stroke undoes together with the
 * click that started it. Layout fields are filled in method_25426 and then read by rendering and
 * hit tests. Saving sends the key and pixels as a PaintPayload and closes the screen.
 */
package com.example.paintedworld;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class PainterScreen extends class_437 {
	/**
	 * Side of the square grid; pixels and editable are indexed as y * SIZE + x.
	 */
	private static final int SIZE = 32;
	private static final int SWATCH = 11;
	private static final int COLUMNS = 14;
	private static final int ROWS = 8;
	private static final int HISTORY_LIMIT = 50;

	private enum Tool {
		BRUSH("paintedworld.tool.brush"),
		FILL("paintedworld.tool.fill"),
		PICK("paintedworld.tool.pick"),
		ERASE("paintedworld.tool.erase");

		final String key;

		Tool(String key) {
			this.key = key;
		}

		/**
		 * Wraps around, so ERASE.next() returns BRUSH.
		 */
		Tool next() {
			return values()[(this.ordinal() + 1) % values().length];
		}
	}

	/**
	 * Built once and shared: 14 columns by 8 rows gives 112 opaque colours.
	 */
	private static final int[] PALETTE = buildPalette();

	private final String key;
	private final boolean mob;
	private final int[] pixels = new int[SIZE * SIZE];
	/**
	 * The block's mask from PaintedTextures, or all true for mob keys and for keys that don't
	 * parse or have no mask; set and fill never write to a false cell.
	 */
	private final boolean[] editable;
	/**
	 * Newest snapshot at the head; each entry is a full copy of pixels.
	 */
	private final Deque<int[]> history = new ArrayDeque<>();
	/**
	 * Index 57 is row 4, column 1, the muted brown at lightness of about 0.569.
	 */
	private int color = PALETTE[57];
	private Tool tool = Tool.BRUSH;
	private boolean mirror;
	/**
	 * Alpha is zero, which rendering, picking and saving treat as an empty pixel.
	 */
	private static final int TRANSPARENT = 0x00FFFFFF;

	/**
	 * On-screen size of one texture pixel, set during layout.
	 */
	private int cell;
	private int gridX;
	private int gridY;
	private int panelX;
	private int panelY;
	private int infoY;

	public PainterScreen(String key) {
		super(class_2561.method_43471("paintedworld.screen.title"));
		this.key = key;
		// Matches the prefix that Pencils.createMob writes.
		this.mob = key.startsWith(Pencils.MOB_PREFIX);
		boolean[] mask = null;
		if (!this.mob) {
			class_2960 block = class_2960.method_12829(key);
			// A null from parsing skips the mask lookup and falls through to the all-true mask
			// below.
			mask = block == null ? null : PaintedTextures.editableMask(block);
		}
		if (mask == null) {
			mask = new boolean[SIZE * SIZE];
			Arrays.fill(mask, true);
		}
		this.editable = mask;

		// Mob textures start fully transparent, and block textures start as opaque white (-1 is
		// 0xFFFFFFFF).
		Arrays.fill(this.pixels, this.mob ? TRANSPARENT : -1);
	}

	private static int[] buildPalette() {
		float[] hues = {0, 22, 45, 70, 110, 150, 175, 200, 225, 255, 290, 330};
		int[] palette = new int[COLUMNS * ROWS];
		for (int row = 0; row < ROWS; row++) {
			// Rows run from dark to light; each starts with a gray and a muted brown.
			float lightness = 0.10F + row * 0.117142857F;
			// Row 3 gives round(255 * 3 / 7) = 109.
			int gray = Math.round(255F * row / (ROWS - 1));
			palette[row * COLUMNS] = 0xFF000000 | (gray << 16) | (gray << 8) | gray;
			palette[row * COLUMNS + 1] = hsl(28F, 0.50F, lightness);
			for (int i = 0; i < hues.length; i++) {
				// The 12 hues fill columns 2 to 13, which is why COLUMNS is 14.
				palette[row * COLUMNS + 2 + i] = hsl(hues[i], 0.80F, lightness);
			}
		}
		return palette;
	}

	/**
	 * Standard HSL to ARGB, for a hue in [0, 360). For example, hsl(0, 0.8, 0.5) gives chroma 0.8,
	 * sector 0, x 0 and m 0.1, which rounds to 230, 26, 26, or 0xFFE61A1A.
	 */
	private static int hsl(float hue, float saturation, float lightness) {
		float chroma = (1F - Math.abs(2F * lightness - 1F)) * saturation;
		float sector = hue / 60F;
		float x = chroma * (1F - Math.abs(sector % 2F - 1F));
		float r = 0;
		float g = 0;
		float b = 0;
		if (sector < 1) {
			r = chroma;
			g = x;
		} else if (sector < 2) {
			r = x;
			g = chroma;
		} else if (sector < 3) {
			g = chroma;
			b = x;
		} else if (sector < 4) {
			g = x;
			b = chroma;
		} else if (sector < 5) {
			r = x;
			b = chroma;
		} else {
			r = chroma;
			b = x;
		}
		float m = lightness - chroma / 2F;
		int red = Math.round((r + m) * 255F);
		int green = Math.round((g + m) * 255F);
		int blue = Math.round((b + m) * 255F);
		return 0xFF000000 | (red << 16) | (green << 8) | blue;
	}

	@Override
	protected void method_25426() {
		int panelWidth = COLUMNS * SWATCH + 4;
		// Clamped to 3..10. For a 600×400 area with panelWidth 158: min((400 - 40) / 32, (600 - 40
		// - 158) / 32) = min(11, 12) = 11, capped to 10.
		this.cell = Math.max(3, Math.min(10, Math.min((this.field_22790 - 40) / SIZE, (this.field_22789 - 40 - panelWidth) / SIZE)));
		int gridSize = this.cell * SIZE;
		// Centres the grid, a 16-pixel gap and the panel as one block.
		this.gridX = (this.field_22789 - (gridSize + 16 + panelWidth)) / 2;
		this.gridY = (this.field_22790 - gridSize) / 2;
		this.panelX = this.gridX + gridSize + 16;
		this.panelY = this.gridY;

		// Two buttons side by side with a 4-pixel gap: (158 - 4) / 2 = 77 each.
		int half = (panelWidth - 4) / 2;
		int rightX = this.panelX + half + 4;
		// Buttons start 8 pixels below the 88-pixel-tall palette.
		int row1 = this.panelY + ROWS * SWATCH + 8;
		int row2 = row1 + 22;
		int row3 = row2 + 22;
		this.infoY = row3 + 24;

		this.method_37063(class_4185.method_46430(class_2561.method_43471(this.tool.key), button -> {
			this.tool = this.nextTool();
			button.method_25355(class_2561.method_43471(this.tool.key));
		}).method_46434(this.panelX, row1, half, 18).method_46431());

		// The label's formatting shows whether mirror is on, and the handler rebuilds the label on
		// every toggle.
		this.method_37063(class_4185.method_46430(class_2561.method_43471("paintedworld.screen.mirror")
				.method_27692(this.mirror ? class_124.field_1060 : class_124.field_1068), button -> {
			this.mirror = !this.mirror;
			button.method_25355(class_2561.method_43471("paintedworld.screen.mirror").method_27692(this.mirror ? class_124.field_1060 : class_124.field_1068));
		}).method_46434(rightX, row1, half, 18).method_46431());

		this.method_37063(class_4185.method_46430(class_2561.method_43471("paintedworld.screen.undo"), button -> this.undo())
				.method_46434(this.panelX, row2, half, 18).method_46431());

		this.method_37063(class_4185.method_46430(class_2561.method_43471("paintedworld.screen.clear"), button -> {
			// Taken before clearing so that a clear can be undone.
			this.snapshot();
			Arrays.fill(this.pixels, this.mob ? TRANSPARENT : -1);
		}).method_46434(rightX, row2, half, 18).method_46431());

		this.method_37063(class_4185.method_46430(class_2561.method_43471("paintedworld.screen.save"), button -> this.save())
				.method_46434(this.panelX, row3, panelWidth, 18).method_46431());
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		int gridSize = this.cell * SIZE;
		// A white frame one pixel outside the grid, then a dark background.
		context.method_25294(this.gridX - 1, this.gridY - 1, this.gridX + gridSize + 1, this.gridY + gridSize + 1, 0xFFFFFFFF);
		context.method_25294(this.gridX, this.gridY, this.gridX + gridSize, this.gridY + gridSize, 0xFF404040);
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				int px = this.gridX + x * this.cell;
				int py = this.gridY + y * this.cell;
				// Locked cells and alpha-zero pixels show a two-tone checkerboard, so a locked
				// cell never shows its pixel.
				int shade = this.editable[y * SIZE + x] && (this.pixels[y * SIZE + x] >>> 24) != 0
						? this.pixels[y * SIZE + x]
						: ((x + y) % 2 == 0 ? 0xFF3A3A3A : 0xFF4A4A4A);
				context.method_25294(px, py, px + this.cell, py + this.cell, shade);
			}
		}

		for (int i = 0; i < PALETTE.length; i++) {
			int sx = this.panelX + (i % COLUMNS) * SWATCH;
			int sy = this.panelY + (i / COLUMNS) * SWATCH;
			// The selected swatch gets a white frame; swatches are drawn one pixel smaller than
			// SWATCH to leave gaps.
			if (PALETTE[i] == this.color) {
				context.method_25294(sx - 1, sy - 1, sx + SWATCH, sy + SWATCH, 0xFFFFFFFF);
			}
			context.method_25294(sx, sy, sx + SWATCH - 1, sy + SWATCH - 1, PALETTE[i]);
		}

		int panelWidth = COLUMNS * SWATCH + 4;
		context.method_25294(this.panelX - 1, this.infoY - 1, this.panelX + panelWidth + 1, this.infoY + 15, 0xFFFFFFFF);
		context.method_25294(this.panelX, this.infoY, this.panelX + panelWidth, this.infoY + 14, this.color);
		context.method_27535(this.field_22793, colorName(this.color), this.panelX, this.infoY + 20, 0xFFFFFFFF);
		// Masks off alpha, so 0xFFE61A1A prints as #E61A1A.
		context.method_27535(this.field_22793, class_2561.method_43470(String.format("#%06X", this.color & 0xFFFFFF)), this.panelX,
				this.infoY + 32, 0xFFAAAAAA);
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// The palette is tested first; a right-click there falls through to the grid test.
		int paletteIndex = this.paletteAt(mouseX, mouseY);
		if (paletteIndex >= 0 && button == 0) {
			this.color = PALETTE[paletteIndex];
			return true;
		}
		int index = this.cellAt(mouseX, mouseY);
		if (index >= 0) {
			// A right-click picks with any tool; alpha-zero pixels are ignored, and the picked
			// colour is forced opaque.
			if (button == 1 || (button == 0 && this.tool == Tool.PICK)) {
				if ((this.pixels[index] >>> 24) != 0) {
					this.color = this.pixels[index] | 0xFF000000;
				}
			} else if (button == 0 && this.tool == Tool.FILL) {
				this.snapshot();
				this.fill(index);
			} else if (button == 0 && this.tool == Tool.ERASE) {
				this.snapshot();
				this.set(index, TRANSPARENT);
			} else if (button == 0) {
				this.snapshot();
				this.set(index, this.color);
			}
			return true;
		}
		return super.method_25402(mouseX, mouseY, button);
	}

	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		int index = this.cellAt(mouseX, mouseY);
		// Only the brush and the eraser paint on drag, and without a snapshot.
		if (button == 0 && index >= 0 && (this.tool == Tool.BRUSH || this.tool == Tool.ERASE)) {
			this.set(index, this.tool == Tool.ERASE ? TRANSPARENT : this.color);
			return true;
		}
		return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// Ctrl+Z undoes the last change
		if (keyCode == 90 && method_25441()) {
			this.undo();
			return true;
		}
		return super.method_25404(keyCode, scanCode, modifiers);
	}

	/**
	 * Converts to HSL and maps it to a translation key. Low saturation or extreme lightness gives
	 * a gray name; otherwise a hue band is chosen, with an optional tone. For example, 0xFFE61A1A
	 * has hue 0 and lightness of about 0.50, which gives plain "red".
	 */
	private static class_2561 colorName(int rgb) {
		float r = ((rgb >> 16) & 0xFF) / 255F;
		float g = ((rgb >> 8) & 0xFF) / 255F;
		float b = (rgb & 0xFF) / 255F;
		float max = Math.max(r, Math.max(g, b));
		float min = Math.min(r, Math.min(g, b));
		float lightness = (max + min) / 2F;
		float delta = max - min;
		float saturation = delta == 0F ? 0F : delta / (1F - Math.abs(2F * lightness - 1F));
		float hue = 0F;
		if (delta != 0F) {
			if (max == r) {
				hue = 60F * (((g - b) / delta) % 6F);
			} else if (max == g) {
				hue = 60F * ((b - r) / delta + 2F);
			} else {
				hue = 60F * ((r - g) / delta + 4F);
			}
			if (hue < 0F) {
				hue += 360F;
			}
		}
		// Near-gray colours take a gray name from lightness alone.
		if (saturation < 0.12F || lightness < 0.06F || lightness > 0.96F) {
			if (lightness < 0.08F) {
				return class_2561.method_43471("paintedworld.color.black");
			}
			if (lightness > 0.94F) {
				return class_2561.method_43471("paintedworld.color.white");
			}
			if (lightness < 0.30F) {
				return class_2561.method_43471("paintedworld.color.dark_gray");
			}
			return lightness > 0.70F ? class_2561.method_43471("paintedworld.color.light_gray") : class_2561.method_43471("paintedworld.color.gray");
		}
		String base;
		// Tested before red and orange, so dark colours with hues from 10 to 50 are named brown.
		if (hue >= 10F && hue < 50F && lightness < 0.42F) {
			base = "brown";
		} else if (hue < 15F || hue >= 345F) {
			base = "red";
		} else if (hue < 40F) {
			base = "orange";
		} else if (hue < 65F) {
			base = "yellow";
		} else if (hue < 95F) {
			base = "lime";
		} else if (hue < 160F) {
			base = "green";
		} else if (hue < 185F) {
			base = "turquoise";
		} else if (hue < 210F) {
			base = "light_blue";
		} else if (hue < 250F) {
			base = "blue";
		} else if (hue < 285F) {
			base = "violet";
		} else if (hue < 320F) {
			base = "purple";
		} else {
			base = "pink";
		}

		class_2561 baseName = class_2561.method_43471("paintedworld.color.hue." + base);
		// Lightness from 0.36 to 0.66 adds no tone, so the base name is used alone.
		String tone = lightness < 0.20F
				? "very_dark"
				: lightness < 0.36F
				? "dark"
				: lightness > 0.84F
				? "very_light"
				: lightness > 0.66F ? "light" : null;
		return tone == null ? baseName : class_2561.method_43469("paintedworld.color.compose", baseName,
				class_2561.method_43471("paintedworld.color.tone." + tone));
	}

	private int cellAt(double mouseX, double mouseY) {
		// Math.floor keeps points left of or above the grid negative; a plain cast would turn -0.5
		// into 0 and hit column 0.
		int x = (int) Math.floor((mouseX - this.gridX) / this.cell);
		int y = (int) Math.floor((mouseY - this.gridY) / this.cell);
		return x >= 0 && y >= 0 && x < SIZE && y < SIZE ? y * SIZE + x : -1;
	}

	private int paletteAt(double mouseX, double mouseY) {
		int x = (int) Math.floor((mouseX - this.panelX) / SWATCH);
		int y = (int) Math.floor((mouseY - this.panelY) / SWATCH);
		return x >= 0 && y >= 0 && x < COLUMNS && y < ROWS ? y * COLUMNS + x : -1;
	}

	private Tool nextTool() {
		Tool next = this.tool.next();
		// The eraser is offered only for mob textures, so block textures cycle BRUSH, FILL, PICK.
		return next == Tool.ERASE && !this.mob ? next.next() : next;
	}

	/**
	 * Writes the cell and, with mirror on, its horizontal reflection; each is skipped if locked.
	 * Index 33 (x 1, y 1) mirrors to 1 * 32 + 30 = 62.
	 */
	private void set(int index, int value) {
		if (this.editable[index]) {
			this.pixels[index] = value;
		}
		if (this.mirror) {
			int x = index % SIZE;
			int y = index / SIZE;
			int mirrored = y * SIZE + (SIZE - 1 - x);
			if (this.editable[mirrored]) {
				this.pixels[mirrored] = value;
			}
		}
	}

	/**
	 * Four-way flood fill using an explicit stack, matching the exact ARGB value of the start
	 * pixel.
	 */
	private void fill(int start) {
		int target = this.pixels[start];
		// Without the equal-colour check, filled cells would still match target and be pushed
		// again forever.
		if (target == this.color || !this.editable[start]) {
			return;
		}
		Deque<Integer> stack = new ArrayDeque<>();
		stack.push(start);
		while (!stack.isEmpty()) {
			int i = stack.pop();
			if (!this.editable[i] || this.pixels[i] != target) {
				continue;
			}
			this.pixels[i] = this.color;
			int x = i % SIZE;
			int y = i / SIZE;
			if (x > 0) stack.push(i - 1);
			if (x < SIZE - 1) stack.push(i + 1);
			if (y > 0) stack.push(i - SIZE);
			if (y < SIZE - 1) stack.push(i + SIZE);
		}
	}

	private void snapshot() {
		this.history.push(this.pixels.clone());
		// Past 50 entries the oldest is dropped.
		if (this.history.size() > HISTORY_LIMIT) {
			this.history.removeLast();
		}
	}

	private void undo() {
		if (!this.history.isEmpty()) {
			// Copies into the existing array; an empty history does nothing.
			System.arraycopy(this.history.pop(), 0, this.pixels, 0, this.pixels.length);
		}
	}

	private void save() {
		// A mob texture with no visible pixel is not sent, and the screen stays open.
		if (this.mob && Arrays.stream(this.pixels).allMatch(pixel -> pixel >>> 24 == 0)) {
			return;
		}
		ClientPlayNetworking.send(new PaintPayload(this.key, PixelData.toBytes(this.pixels)));
		this.method_25419();
	}
}
