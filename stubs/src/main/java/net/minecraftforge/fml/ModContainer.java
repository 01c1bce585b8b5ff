// Stand-in for FML's ModContainer: one loaded mod, its id, its @Mod class and instance, its mod event bus and configs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.IModBusEvent;

public class ModContainer {
    private final String modId;
    private final Class<?> modClass;
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();
    private Object mod;

    public ModContainer(String modId, Class<?> modClass) {
        this.modId = modId;
        this.modClass = modClass;
        this.eventBus = new EventBus("mod:" + modId, IModBusEvent.class);
    }

    public String getModId() {
        return modId;
    }

    public Class<?> getModClass() {
        return modClass;
    }

    void setMod(Object mod) {
        this.mod = mod;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    /**
     * Keeps every config in a list; the real ModContainer keeps one per type, a later one
     * replacing the earlier.
     */
    public void addConfig(ModConfig config) {
        configs.add(config);
    }

    @Override
    public String toString() {
        return "ModContainer[" + modId + "]";
    }
}
