// Stand-in for FML's FMLCommonSetupEvent: mod-bus event after registration; enqueued work runs after all listeners.
package net.minecraftforge.fml.event.lifecycle;

import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    private final List<Runnable> work;

    public FMLCommonSetupEvent(List<Runnable> work) {
        this.work = work;
    }
}
