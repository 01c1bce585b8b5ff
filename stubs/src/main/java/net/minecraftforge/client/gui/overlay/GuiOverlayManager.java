// Stand-in for Forge's GuiOverlayManager: the HUD overlays in drawing order.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class GuiOverlayManager {
    private static final List<Map.Entry<ResourceLocation, IGuiOverlay>> OVERLAYS = new ArrayList<>();

    static {
        for (VanillaGuiOverlay vanilla : VanillaGuiOverlay.values()) {
            // Vanilla layers get empty bodies here, so this HUD draws only mod overlays; in Forge
            // these layers draw the game's own HUD.
            OVERLAYS.add(Map.entry(vanilla.id(), (gui, poseStack, partialTick, width, height) -> {
            }));
        }
    }

    /** Inserts the overlay right after "other" (after the overlays already placed above it). */
    public static void registerAbove(ResourceLocation other, ResourceLocation id, IGuiOverlay overlay) {
        int index = -1;
        for (int i = 0; i < OVERLAYS.size(); i++) {
            if (OVERLAYS.get(i).getKey().equals(id)) {
                throw new IllegalStateException("Overlay already registered: " + id);
            }
            if (OVERLAYS.get(i).getKey().equals(other)) {
                index = i;
            }
        }
        if (index < 0) {
            throw new IllegalArgumentException("Unknown overlay " + other);
        }
        OVERLAYS.add(index + 1, Map.entry(id, overlay));
    }

    public static List<Map.Entry<ResourceLocation, IGuiOverlay>> getOverlays() {
        return List.copyOf(OVERLAYS);
    }
}
