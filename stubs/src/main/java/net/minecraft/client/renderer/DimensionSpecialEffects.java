// Stand-in for Minecraft's DimensionSpecialEffects: a dimension's sky/fog settings and the Forge weather hooks.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public abstract class DimensionSpecialEffects {
    private static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();

    private final float cloudLevel;
    private final boolean hasGround;
    private final SkyType skyType;
    private final boolean forceBrightLightmap;
    private final boolean constantAmbientLight;

    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap, boolean constantAmbientLight) {
        this.cloudLevel = cloudLevel;
        this.hasGround = hasGround;
        this.skyType = skyType;
        this.forceBrightLightmap = forceBrightLightmap;
        this.constantAmbientLight = constantAmbientLight;
    }

    public static void register(ResourceLocation id, DimensionSpecialEffects effects) {
        EFFECTS.put(id, effects);
    }

    /** The effects registered under the id (a dimension type's "effects"), or null. */
    public static DimensionSpecialEffects byId(ResourceLocation id) {
        return id == null ? null : EFFECTS.get(id);
    }

    /** The fog colour for the given base colour and brightness. */
    public abstract Vec3 m_5927_(Vec3 color, float brightness);

    /** Whether fog is thick at the column. */
    public abstract boolean m_5781_(int x, int z);

    /** Forge: true when the dimension handled rain ticking itself. */
    public boolean tickRain(ClientLevel level, int ticks, Camera camera) {
        return false;
    }

    /** Forge: true when the dimension rendered rain and snow itself. */
    public boolean renderSnowAndRain(ClientLevel level, int ticks, float partialTick, LightTexture lightTexture, double camX, double camY, double camZ) {
        return false;
    }

    public enum SkyType {
        NONE
    }
}
