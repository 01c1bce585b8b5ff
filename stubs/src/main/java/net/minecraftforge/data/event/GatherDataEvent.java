// Stand-in for Forge's GatherDataEvent: mod-bus event of a data generation run, where mods add their data providers.
package net.minecraftforge.data.event;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class GatherDataEvent extends Event implements IModBusEvent {
    private final DataGenerator generator;
    private final boolean server;

    public GatherDataEvent(DataGenerator generator, boolean server) {
        this.generator = generator;
        this.server = server;
    }

    public DataGenerator getGenerator() {
        return generator;
    }

    /** True when server data (data packs: loot, modifiers, tags) is asked for. */
    public boolean includeServer() {
        return server;
    }
}
