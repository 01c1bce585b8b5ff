// Stand-in for the host mod's TensuraMobEffects: only what trmysticism calls.
package com.github.manasmods.tensura.registry.effects;

import com.github.manasmods.tensura.effect.skill.debuff.MagicInterferenceEffect;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import com.github.manasmods.tensura.effect.template.TensuraMobEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The host's mob effects that trmysticism names, registered under "tensura".
 */
public class TensuraMobEffects {
    private static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "tensura");

    public static final RegistryObject<MobEffect> ALLY_BOOST = REGISTRY.register("ally_boost", () -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, 0xA64E37));
    public static final RegistryObject<MobEffect> ANTI_SKILL = REGISTRY.register("anti_skill", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x00B9DC));
    public static final RegistryObject<MobEffect> AUDITORY_SENSE = REGISTRY.register("auditory_sense", () -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, 0x4B6998));
    public static final RegistryObject<MobEffect> BLACK_BURN = REGISTRY.register("black_burn", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x90D6D5));
    public static final RegistryObject<MobEffect> BURDEN = REGISTRY.register("burden", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0xC9EB2C));
    public static final RegistryObject<MobEffect> CORROSION = REGISTRY.register("corrosion", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0xF831DD));
    public static final RegistryObject<MobEffect> DISINTEGRATING = REGISTRY.register("disintegrating", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0xB9F539));
    public static final RegistryObject<MobEffect> DROWSINESS = REGISTRY.register("drowsiness", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0xD820E5));
    public static final RegistryObject<MobEffect> ENGORGEMENT = REGISTRY.register("engorgement", () -> new TensuraMobEffect(MobEffectCategory.BENEFICIAL, 0xBF56CE));
    public static final RegistryObject<MobEffect> FALSIFIER = REGISTRY.register("falsifier", () -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, 0x020759));
    public static final RegistryObject<MobEffect> FATAL_POISON = REGISTRY.register("fatal_poison", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0xE28BE3));
    public static final RegistryObject<MobEffect> FEAR = REGISTRY.register("fear", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x188934));
    public static final RegistryObject<MobEffect> FRAGILITY = REGISTRY.register("fragility", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x5ABBA1));
    public static final RegistryObject<MobEffect> FROST = REGISTRY.register("frost", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x94E7F4));
    public static final RegistryObject<MobEffect> FUTURE_VISION = REGISTRY.register("future_vision", () -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, 0xA7E3A8));
    public static final RegistryObject<MobEffect> HAKI_COAT = REGISTRY.register("haki_coat", () -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, 0x67B509));
    public static final RegistryObject<MobEffect> HEAT_SENSE = REGISTRY.register("heat_sense", () -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, 0x99E13B));
    public static final RegistryObject<MobEffect> INFINITE_IMPRISONMENT = REGISTRY.register("infinite_imprisonment", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0xEB2D27));
    public static final RegistryObject<MobEffect> INSANITY = REGISTRY.register("insanity", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x4D930B));
    public static final RegistryObject<MobEffect> INSPIRATION = REGISTRY.register("inspiration", () -> new TensuraMobEffect(MobEffectCategory.BENEFICIAL, 0xF79517));
    public static final RegistryObject<MobEffect> LUST_DRAIN = REGISTRY.register("lust_drain", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x926ACE));
    public static final RegistryObject<MobEffect> MAGICULE_POISON = REGISTRY.register("magicule_poison", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x2D2D3A));
    public static final RegistryObject<MobEffect> MAGIC_INTERFERENCE = REGISTRY.register("magic_interference", () -> new MagicInterferenceEffect(MobEffectCategory.HARMFUL, 0xEA13B0));
    public static final RegistryObject<MobEffect> MIND_CONTROL = REGISTRY.register("mind_control", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x6E70CB));
    public static final RegistryObject<MobEffect> MOVEMENT_INTERFERENCE = REGISTRY.register("movement_interference", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x8989F8));
    public static final RegistryObject<MobEffect> OPPRESSION = REGISTRY.register("oppression", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x48AF30));
    public static final RegistryObject<MobEffect> PARALYSIS = REGISTRY.register("paralysis", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x5E8461));
    public static final RegistryObject<MobEffect> PETRIFICATION = REGISTRY.register("petrification", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0xE8CBEE));
    public static final RegistryObject<MobEffect> PRESENCE_CONCEALMENT = REGISTRY.register("presence_concealment", () -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, 0x40F24D));
    public static final RegistryObject<MobEffect> PRESENCE_SENSE = REGISTRY.register("presence_sense", () -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, 0x3AB819));
    public static final RegistryObject<MobEffect> PROTECTION = REGISTRY.register("protection", () -> new TensuraMobEffect(MobEffectCategory.BENEFICIAL, 0x2312AC));
    public static final RegistryObject<MobEffect> RAMPAGE = REGISTRY.register("rampage", () -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, 0x2DDD84));
    public static final RegistryObject<MobEffect> REAPER_RECON = REGISTRY.register("reaper_recon", () -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, 0x59B25E));
    public static final RegistryObject<MobEffect> REST = REGISTRY.register("rest", () -> new TensuraMobEffect(MobEffectCategory.BENEFICIAL, 0x2B8239));
    public static final RegistryObject<MobEffect> SEVERANCE_BLADE = REGISTRY.register("severance_blade", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x8C6A74));
    public static final RegistryObject<MobEffect> SILENCE = REGISTRY.register("silence", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0xC3B9E9));
    public static final RegistryObject<MobEffect> SLEEP_MODE = REGISTRY.register("sleep_mode", () -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, 0x884CD1));
    public static final RegistryObject<MobEffect> SPATIAL_BLOCKADE = REGISTRY.register("spatial_blockade", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x7E7B7B));
    public static final RegistryObject<MobEffect> STRENGTHEN = REGISTRY.register("strengthen", () -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, 0x3C0445));
    public static final RegistryObject<MobEffect> TRUE_BLINDNESS = REGISTRY.register("true_blindness", () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x1F5125));
    public static final RegistryObject<MobEffect> WARPING = REGISTRY.register("warping", () -> new TensuraMobEffect(MobEffectCategory.BENEFICIAL, 0xD3D54B));

    public static void register(IEventBus modEventBus) {
        REGISTRY.register(modEventBus);
    }
}
