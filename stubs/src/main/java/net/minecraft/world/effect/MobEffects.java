// Stand-in for Minecraft's MobEffects: only what trmysticism calls.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    public static final MobEffect f_19591_ = register("minecraft:f_19591_", MobEffectCategory.BENEFICIAL, 0x1F1FA1);
    public static final MobEffect f_19595_ = register("minecraft:f_19595_", MobEffectCategory.BENEFICIAL, 0x2552A5);
    public static final MobEffect f_19596_ = register("minecraft:speed", MobEffectCategory.BENEFICIAL, 0x7CAFC6);
    public static final MobEffect f_19597_ = register("minecraft:slowness", MobEffectCategory.HARMFUL, 0x5A6C81);
    public static final MobEffect f_19599_ = register("minecraft:f_19599_", MobEffectCategory.HARMFUL, 0x4A4217);
    public static final MobEffect f_19604_ = register("minecraft:f_19604_", MobEffectCategory.HARMFUL, 0x551D4A);
    public static final MobEffect f_19605_ = register("minecraft:f_19605_", MobEffectCategory.BENEFICIAL, 0xCD5CAB);
    public static final MobEffect f_19606_ = register("minecraft:resistance", MobEffectCategory.BENEFICIAL, 0x99453A);
    public static final MobEffect f_19607_ = register("minecraft:f_19607_", MobEffectCategory.BENEFICIAL, 0xE49A3A);
    public static final MobEffect f_19610_ = register("minecraft:blindness", MobEffectCategory.HARMFUL, 0x1F1F23);
    public static final MobEffect f_19613_ = register("minecraft:weakness", MobEffectCategory.HARMFUL, 0x484D48);
    public static final MobEffect f_19617_ = register("minecraft:f_19617_", MobEffectCategory.BENEFICIAL, 0x2552A5);
    public static final MobEffect f_19620_ = register("minecraft:f_19620_", MobEffectCategory.HARMFUL, 0x94A061);
    public static final MobEffect f_19621_ = register("minecraft:f_19621_", MobEffectCategory.BENEFICIAL, 0x3E9E3E);
    public static final MobEffect f_216964_ = register("minecraft:darkness", MobEffectCategory.HARMFUL, 0x292721);

    private static MobEffect register(String id, MobEffectCategory category, int color) {
        // Every effect here is a bare MobEffect with no attribute modifiers, so speed, slowness
        // and weakness change no attribute, unlike the game, where they carry movement-speed or
        // attack-damage modifiers.
        MobEffect effect = new MobEffect(category, color);
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(id), effect);
        return effect;
    }

    /** A registered effect by id, null when none. */
    static MobEffect byId(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id));
    }

    /** The registry id of an effect, or a made-up one for an effect that was never registered. */
    static String idOf(MobEffect effect) {
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        return key != null ? key.toString() : "unregistered:" + effect.getClass().getSimpleName().toLowerCase();
    }
}
