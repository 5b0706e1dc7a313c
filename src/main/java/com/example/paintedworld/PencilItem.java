/*
 * A pencil item whose use on a block, when the world's field_9236 flag is set, passes the stack
 * and the clicked block to the static blockHandler, if one is assigned. It returns the same result
 * in every case, and this code never calls mobHandler.
 */
package com.example.paintedworld;

import java.util.function.BiConsumer;

import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2248;

public class PencilItem extends class_1792 {
	public static BiConsumer<class_1799, class_2248> blockHandler;
	public static BiConsumer<class_1799, class_1297> mobHandler;

	public PencilItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1269 method_7884(class_1838 context) {
		class_1937 world = context.method_8045();
		if (world.field_9236 && blockHandler != null) {
			blockHandler.accept(context.method_8041(), world.method_8320(context.method_8037()).method_26204());
		}
		return class_1269.field_5812;
	}
}
