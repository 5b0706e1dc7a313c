// Stand-in for Minecraft's PlayerEntity: an inventory, hands on its selected and offhand slots,
// and the messages it was sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    public final List<class_2561> messages = new ArrayList<>();

    public class_1657(class_1937 world) {
        super(class_7923.field_41177.method_63535(class_2960.method_60656("player")), world);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return inventory.method_5438(hand == class_1268.field_5808 ? inventory.selectedSlot : class_1661.OFF_HAND);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
    }
}
