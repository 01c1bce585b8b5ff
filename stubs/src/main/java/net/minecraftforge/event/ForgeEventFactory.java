// Stand-in for Forge's ForgeEventFactory: posts the events behind game actions the mod triggers directly.
package net.minecraftforge.event;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.event.entity.living.AnimalTameEvent;

public class ForgeEventFactory {
    private ForgeEventFactory() {
    }

    /** Posts AnimalTameEvent; true when a listener canceled the taming. */
    public static boolean onAnimalTame(Animal animal, Player tamer) {
        return MinecraftForge.EVENT_BUS.post(new AnimalTameEvent(animal, tamer));
    }

    /**
     * Posts AttachCapabilitiesEvent<T> (generic on the given base type) for the object and
     * returns a dispatcher over what was attached, or null when nothing was.
     */
    public static <T> CapabilityDispatcher gatherCapabilities(Class<T> type, T provider) {
        AttachCapabilitiesEvent<T> event = new AttachCapabilitiesEvent<>(type, provider);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getCapabilities().isEmpty() && event.getListeners().isEmpty() ? null
                : new CapabilityDispatcher(event.getCapabilities(), event.getListeners());
    }
}
