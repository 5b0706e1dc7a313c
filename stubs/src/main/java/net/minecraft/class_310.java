// Stand-in for Minecraft's MinecraftClient: the client's world, options, HUD, open screen,
// resources and block atlas. Tasks given to execute run at once.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public final class_638 field_1687 = new class_638();
    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705 = new class_329();
    public class_437 currentScreen;
    private final class_3300 resourceManager = new class_3300();
    private final class_1092 bakedModelManager = new class_1092(resourceManager);
    private final class_9779 renderTickCounter = new class_9779();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        currentScreen = screen;
        if (screen != null) {
            // The size is fixed at 480 by 270, where Minecraft uses the window's scaled size, and
            // the old screen's removed() is not called.
            screen.init(this, 480, 270);
        }
    }

    public class_1092 method_1554() {
        return bakedModelManager;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    public class_9779 method_61966() {
        return renderTickCounter;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
