// Stand-in for Minecraft's DrawContext, drawing into an image that the host can save as a PNG.
// The text it draws is kept as well, for the host to read.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final BufferedImage image;
    private final Graphics2D graphics;
    public final List<String> texts = new ArrayList<>();

    public class_332(BufferedImage image) {
        this.image = image;
        this.graphics = image.createGraphics();
        this.graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 9));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int argb) {
        texts.add(text.getString());
        graphics.setColor(new Color(0x3F000000 | (argb & 0xFCFCFC) >> 2, true));
        graphics.drawString(text.getString(), x + 1, y + 9);
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text.getString(), x, y + 8);
    }
}
