package io.github.Talvovo.trmysticism.registry.dimensions;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The mod's dimensions. The levels themselves are data driven (data/trmysticism/dimension); these
 * are the keys the code finds them by.
 */
public class MysticismDimensions {
    public static final ResourceKey<Level> ELEMENTAL_REALM = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("trmysticism", "elemental_realm"));
    public static final ResourceKey<Level> FANTASY_WORLD = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("trmysticism", "fantasy_world"));

    /**
     * Loads the keys during mod construction; nothing is registered in code.
     */
    public static void register(IEventBus modEventBus) {
    }
}
