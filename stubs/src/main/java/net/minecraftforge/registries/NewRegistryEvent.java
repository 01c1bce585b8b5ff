// Stand-in for Forge's NewRegistryEvent: mod-bus event during which registries made by DeferredRegister.makeRegistry come to exist.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class NewRegistryEvent extends Event implements IModBusEvent {
    public NewRegistryEvent() {
    }
}
