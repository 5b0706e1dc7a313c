/*
 * Injects at the head of class_898's method_3950 and, for any entity that PaintedTextures reports
 * as a painted mob, answers false before the method's own logic runs; every other entity falls
 * through unchanged.
 */
package com.example.paintedworld.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import com.example.paintedworld.PaintedTextures;

import net.minecraft.class_1297;
import net.minecraft.class_4604;
import net.minecraft.class_898;

/**
 * Hides the normal model of a painted mob; PaintedMobRenderer draws its billboard instead.
 */
@Mixin(class_898.class)
public class EntityRenderDispatcherMixin {
	@Inject(method = "method_3950", at = @At("HEAD"), cancellable = true)
	private void paintedworld$hidePaintedMob(class_1297 entity, class_4604 frustum, double x, double y, double z,
			CallbackInfoReturnable<Boolean> cir) {
		if (PaintedTextures.isMobPainted(entity)) {
			// Setting a return value cancels the target method, which is why the injection is
			// declared cancellable.
			cir.setReturnValue(false);
		}
	}
}
