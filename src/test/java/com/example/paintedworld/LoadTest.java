/*
 * Checks what starting the host registers for this mod: its main and client entrypoint classes as
 * read from the mod json, the pencil item with a stack limit of one, and the paint and texture
 * payload ids in the client-to-server and server-to-client registries.
 */
package com.example.paintedworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import host.Game;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;

class LoadTest extends HostTestBase {
	@Test
	void startingTheHostLoadsTheModFromItsModJson() {
		assertEquals(Map.of("main", List.of(PaintedWorld.class.getName()), "client", List.of(PaintedWorldClient.class.getName())),
				Game.mods().get("paintedworld"));
		assertEquals(PaintedWorld.PENCIL, Game.item("paintedworld:pencil"));
		assertEquals(1, PaintedWorld.PENCIL.maxCount);
		assertTrue(PayloadTypeRegistry.playC2S().ids().contains(class_2960.method_60655("paintedworld", "paint")));
		assertTrue(PayloadTypeRegistry.playS2C().ids().contains(class_2960.method_60655("paintedworld", "texture")));
	}
}
