// Stand-in for Forge's RegisterGuiOverlaysEvent: the mod-bus event where HUD overlays are added in order.
package net.minecraftforge.client.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterGuiOverlaysEvent extends Event implements IModBusEvent {
    public RegisterGuiOverlaysEvent() {
    }

    /** Adds the overlay, drawn right after the overlay "other"; its id is made in the posting mod's namespace. */
    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        String namespace = ModLoadingContext.get().getActiveNamespace();
        GuiOverlayManager.registerAbove(other, new ResourceLocation(namespace, id), overlay);
    }
}
