// Stand-in for Forge's BiomeSpecialEffectsBuilder: a BiomeSpecialEffects.Builder started from the four required colours.
package net.minecraftforge.common.world;

import net.minecraft.world.level.biome.BiomeSpecialEffects;

public class BiomeSpecialEffectsBuilder extends BiomeSpecialEffects.Builder {
    protected BiomeSpecialEffectsBuilder(int fogColor, int waterColor, int waterFogColor, int skyColor) {
        m_48019_(fogColor);
        m_48034_(waterColor);
        m_48037_(waterFogColor);
        m_48040_(skyColor);
    }

    public static BiomeSpecialEffectsBuilder create(int fogColor, int waterColor, int waterFogColor, int skyColor) {
        return new BiomeSpecialEffectsBuilder(fogColor, waterColor, waterFogColor, skyColor);
    }
}
