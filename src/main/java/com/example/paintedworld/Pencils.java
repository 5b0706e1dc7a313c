/*
 * Builds pencil stacks bound to a block or an entity type. Each writes the registry id under the
 * "block" key into a data component and adds a "paintedworld.pencil.for" name. Entity ids get the
 * "mob/" prefix, which PainterScreen checks to choose mob behaviour. bound reads the stored string
 * back and gives "" when the component or key is missing.
 */
package com.example.paintedworld;

import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class Pencils {
	public static final String MOB_PREFIX = "mob/";
	private static final String KEY = "block";

	private Pencils() {
	}

	public static class_1799 create(class_2248 block) {
		class_2487 nbt = new class_2487();
		nbt.method_10582(KEY, class_7923.field_41175.method_10221(block).toString());

		class_1799 stack = new class_1799(PaintedWorld.PENCIL);
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
		stack.method_57379(class_9334.field_49631,
				class_2561.method_43469("paintedworld.pencil.for", block.method_9518()).method_27694(style -> style.method_10978(false)));
		return stack;
	}

	public static class_1799 createMob(class_1299<?> type) {
		class_2487 nbt = new class_2487();
		// The same "block" key is used for mobs; only the prefix tells the two apart.
		nbt.method_10582(KEY, MOB_PREFIX + class_7923.field_41177.method_10221(type));

		class_1799 stack = new class_1799(PaintedWorld.PENCIL);
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
		stack.method_57379(class_9334.field_49631,
				class_2561.method_43469("paintedworld.pencil.for", type.method_5897()).method_27694(style -> style.method_10978(false)));
		return stack;
	}

	public static String bound(class_1799 stack) {
		class_9279 component = stack.method_58694(class_9334.field_49628);
		if (component == null) {
			return "";
		}
		return component.method_57461().method_68564(KEY, "");
	}
}
