// Stand-in for Minecraft's Screen: its size, its buttons, and the mouse and key input it gets.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    /** Whether Ctrl is held, as the host sets it for the next input. */
    public static boolean controlDown;

    protected final class_2561 title;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    public final List<class_4185> buttons = new ArrayList<>();
    private class_310 client;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public final void init(class_310 client, int width, int height) {
        this.client = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = new class_327();
        buttons.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 button : buttons) {
            button.render(context, field_22793);
        }
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_4185 widget : buttons) {
            if (button == 0 && widget.isMouseOver(mouseX, mouseY)) {
                widget.press();
                return true;
            }
        }
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape always closes in this stub, while Minecraft first asks shouldCloseOnEsc and also
        // handles Tab and arrow navigation.
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    public void method_25419() {
        client.method_1507(null);
    }

    public static boolean method_25441() {
        // Reads the flag instead of polling the keyboard as Minecraft does.
        return controlDown;
    }

    protected <T extends class_4185> T method_37063(T button) {
        buttons.add(button);
        return button;
    }
}
