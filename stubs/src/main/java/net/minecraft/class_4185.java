// Stand-in for Minecraft's ButtonWidget and its builder.
package net.minecraft;

public class class_4185 {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private class_2561 message;
    private final PressAction onPress;

    private class_4185(class_7840 builder) {
        this.x = builder.x;
        this.y = builder.y;
        this.width = builder.width;
        this.height = builder.height;
        this.message = builder.message;
        this.onPress = builder.onPress;
    }

    public static class_7840 method_46430(class_2561 message, PressAction onPress) {
        return new class_7840(message, onPress);
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 message() {
        return message;
    }

    boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    void press() {
        onPress.onPress(this);
    }

    void render(class_332 context, class_327 textRenderer) {
        // A flat grey box with the label left-aligned is drawn, where Minecraft draws the button
        // texture and centres the label.
        context.method_25294(x, y, x + width, y + height, 0xFF555555);
        context.method_27535(textRenderer, message, x + 4, y + 5, 0xFFFFFFFF);
    }

    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final PressAction onPress;
        /**
         * Position and size stay zero unless method_46434 is called, while Minecraft's builder
         * defaults to 150 by 20.
         */
        private int x;
        private int y;
        private int width;
        private int height;

        private class_7840(class_2561 message, PressAction onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this);
        }
    }
}
