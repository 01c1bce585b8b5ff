/*
 * Holds the client-side sky and weather settings for the elemental realm as one shared
 * DimensionSpecialEffects instance. It has no sky, passes the fog colour through unchanged, shows
 * fog only while the local player stands in the fire or darkness biome, and turns off vanilla rain
 * and snow.
 */
package io.github.Talvovo.trmysticism.registry.dimensions;

import io.github.Talvovo.trmysticism.registry.biome.MysticismBiomes;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class MysticismDimensionEffects {
    public static final DimensionSpecialEffects ELEMENTAL_REALM = new ElementalRealm();

    private static class ElementalRealm extends DimensionSpecialEffects {
        public ElementalRealm() {
            // Cloud height 128, ground flag false, SkyType.NONE, and both lighting flags false.
            super(128.0F, false, DimensionSpecialEffects.SkyType.NONE, false, false);
        }

        @NotNull
        public Vec3 m_5927_(Vec3 color, float partialTick) {
            return color;
        }

        /**
         * Ignores x and z and checks the biome at the local player's block instead; when there is
         * no player yet, it reports no fog.
         */
        public boolean m_5781_(int x, int z) {
            LocalPlayer player = (Minecraft.m_91087_()).f_91074_;
            if (player == null)
                return false;
            Holder<Biome> biome = player.f_19853_.m_204166_(player.m_20183_());
            return (biome.m_203565_(MysticismBiomes.FIRE_BIOME.getKey()) || biome
                    .m_203565_(MysticismBiomes.DARKNESS_BIOME.getKey()));
        }

        /**
         * Returning true here and below tells the game rain is already handled, so vanilla rain
         * ticking and rendering are skipped.
         */
        public boolean tickRain(ClientLevel level, int ticks, Camera camera) {
            return true;
        }

        public boolean renderSnowAndRain(ClientLevel level, int ticks, float partialTick, LightTexture lightTexture, double camX, double camY, double camZ) {
            return true;
        }
    }
}
