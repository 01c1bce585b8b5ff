/*
 * Registers every status effect of the mod under the trmysticism namespace through one deferred
 * register. Each field queues an ID with a supplier that builds the effect from its category
 * (beneficial, harmful or neutral) and a display colour. The suppliers run only when the registry
 * event fires, after register has been called with the mod event bus. Other code reaches the
 * effects through these RegistryObject fields, which resolve only after registration.
 */
package io.github.Talvovo.trmysticism.registry.effects;

import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import com.github.manasmods.tensura.effect.template.TensuraMobEffect;

import io.github.Talvovo.trmysticism.effect.skill.EmptyEffect;
import io.github.Talvovo.trmysticism.effect.magic.SpatialCollapseffect;
import io.github.Talvovo.trmysticism.effect.skill.AnaesthesiaEffect;
import io.github.Talvovo.trmysticism.effect.skill.AuraRegenBlockadeEffect;
import io.github.Talvovo.trmysticism.effect.skill.CastleGuardEffect;
import io.github.Talvovo.trmysticism.effect.skill.DazzledEffect;
import io.github.Talvovo.trmysticism.effect.skill.DevourerEffect;
import io.github.Talvovo.trmysticism.effect.skill.DistortedEffect;
import io.github.Talvovo.trmysticism.effect.skill.FallenDepriveEffect;
import io.github.Talvovo.trmysticism.effect.skill.HardStomachArmorEffect;
import io.github.Talvovo.trmysticism.effect.skill.HardStomachDamageEffect;
import io.github.Talvovo.trmysticism.effect.skill.HardStomachSizeEffect;
import io.github.Talvovo.trmysticism.effect.skill.InactionEffect;
import io.github.Talvovo.trmysticism.effect.skill.InsulatedImprisonmentEffect;
import io.github.Talvovo.trmysticism.effect.skill.KaiserDominionHealEffect;
import io.github.Talvovo.trmysticism.effect.skill.LightningModeEffect;
import io.github.Talvovo.trmysticism.effect.skill.LunarBoostEffect;
import io.github.Talvovo.trmysticism.effect.skill.MagiculeRegenBlockadeEffect;
import io.github.Talvovo.trmysticism.effect.skill.MarkedForDeathEffect;
import io.github.Talvovo.trmysticism.effect.skill.MesmerizedEffect;
import io.github.Talvovo.trmysticism.effect.skill.NecrosisEffect;
import io.github.Talvovo.trmysticism.effect.skill.ShadowGraspEffect;
import io.github.Talvovo.trmysticism.effect.skill.SolarBoostEffect;
import io.github.Talvovo.trmysticism.effect.skill.SpotlightEffect;
import io.github.Talvovo.trmysticism.effect.skill.StagnateEffect;
import io.github.Talvovo.trmysticism.effect.skill.StepAugmentationEffect;
import io.github.Talvovo.trmysticism.effect.skill.TimeStopCoreEffect;

import java.awt.Color;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MysticismMobEffects {
    /**
     * Declared before the fields that use it, because static fields initialise in text order and
     * every register call below needs it to exist.
     */
    private static final DeferredRegister<MobEffect> registry = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "trmysticism");
    /**
     * Color.getRGB packs alpha 255 into the top byte, so new Color(210, 255, 255) becomes
     * 0xFFD2FFFF, which is -2949121 as an int. The same colour is reused for inaction and
     * anaesthesia.
     */
    public static final RegistryObject<MobEffect> LIGHTNING_MODE = registry.register("lightning_mode", () -> new LightningModeEffect(MobEffectCategory.BENEFICIAL, (new Color(210, 255, 255)).getRGB()));
    /**
     * Marked for death and stagnate share the colour new Color(0, 150, 255), so only their IDs and
     * classes tell them apart.
     */
    public static final RegistryObject<MobEffect> MARKED_FOR_DEATH = registry.register("marked_for_death", () -> new MarkedForDeathEffect(MobEffectCategory.HARMFUL, (new Color(0, 150, 255)).getRGB()));
    public static final RegistryObject<MobEffect> STAGNATE = registry.register("stagnate", () -> new StagnateEffect(MobEffectCategory.HARMFUL, (new Color(0, 150, 255)).getRGB()));
    public static final RegistryObject<MobEffect> INACTION = registry.register("inaction", () -> new InactionEffect(MobEffectCategory.BENEFICIAL, (new Color(210, 255, 255)).getRGB()));
    public static final RegistryObject<MobEffect> LUNAR_BOOST = registry.register("lunar_boost", () -> new LunarBoostEffect(MobEffectCategory.BENEFICIAL, (new Color(100, 100, 100)).getRGB()));
    public static final RegistryObject<MobEffect> SOLAR_BOOST = registry.register("solar_boost", () -> new SolarBoostEffect(MobEffectCategory.BENEFICIAL, (new Color(225, 225, 100)).getRGB()));
    /**
     * Black with full alpha, so getRGB gives 0xFF000000, not 0.
     */
    public static final RegistryObject<MobEffect> SPATIAL_COLLAPSE = registry.register("spatial_collapse", () -> new SpatialCollapseffect(MobEffectCategory.HARMFUL, (new Color(0, 0, 0)).getRGB()));
    /**
     * The string passed to register is the effect ID, not the field name, so renaming a field
     * keeps the ID but changing the string gives a different effect.
     */
    public static final RegistryObject<MobEffect> DISTORTED = registry.register("distorted",() -> new DistortedEffect(MobEffectCategory.HARMFUL, (new Color(12, 43, 127)).getRGB()));
    /**
     * Time stop and in combat both use EmptyEffect. Their colours are plain int literals with no
     * alpha byte, unlike the Color-built values, and the two time stop entries share one literal.
     */
    public static final RegistryObject<MobEffect> TIMESTOP = registry.register("time_stop", () -> new EmptyEffect(MobEffectCategory.NEUTRAL, 14914605));
    /**
     * Registered as its own ID with a beneficial category, separate from the neutral time_stop
     * entry above.
     */
    public static final RegistryObject<MobEffect> TIMESTOP_CORE = registry.register("time_stop_core", () -> new TimeStopCoreEffect(MobEffectCategory.BENEFICIAL, 14914605));
    /**
     * Burrowing is built from DistortedEffect, but with its own ID, the neutral category and
     * colour (150, 75, 0), so it is a distinct effect that shares that class's behaviour.
     */
    public static final RegistryObject<MobEffect> BURROWING = registry.register("burrowing",() -> new DistortedEffect(MobEffectCategory.NEUTRAL, (new Color(150, 75, 0)).getRGB()));
    public static final RegistryObject<MobEffect> INSULATED_IMPRISONMENT = registry.register("insulated_imprisonment",() -> new InsulatedImprisonmentEffect(MobEffectCategory.NEUTRAL, (new Color(120, 82, 9)).getRGB()));

    /**
     * Necrosis, castle guard, shadow grasp, devourer, the three hard stomach effects and both
     * regen blockades all use the grey new Color(71, 71, 71).
     */
    public static final RegistryObject<MobEffect> NECROSIS = registry.register("necrosis",() -> new NecrosisEffect(MobEffectCategory.HARMFUL, (new Color(71, 71, 71)).getRGB()));
    /**
     * The literal 16724530 is shared with KAISERS_DOMINION_HEAL below.
     */
    public static final RegistryObject<MobEffect> INCOMBAT = registry.register("in_combat", () -> new EmptyEffect(MobEffectCategory.NEUTRAL, 16724530));
    public static final RegistryObject<MobEffect> CASTLE_GUARD = registry.register("castle_guard", () -> new CastleGuardEffect(MobEffectCategory.HARMFUL, (new Color(71, 71, 71)).getRGB()));
    public static final RegistryObject<MobEffect> SHADOW_GRASP = registry.register("shadow_grasp", () -> new ShadowGraspEffect(MobEffectCategory.HARMFUL, (new Color(71, 71, 71)).getRGB()));
    public static final RegistryObject<MobEffect> ANAESTHESIA = registry.register("anaesthesia", () -> new AnaesthesiaEffect(MobEffectCategory.NEUTRAL, (new Color(210, 255, 255)).getRGB()));
    public static final RegistryObject<MobEffect> DEVOURER = registry.register("devourer", () -> new DevourerEffect(MobEffectCategory.BENEFICIAL, (new Color(71, 71, 71)).getRGB()));
    /**
     * The three hard stomach entries are separate IDs, each with its own class.
     */
    public static final RegistryObject<MobEffect> HARD_STOMACH_SIZE = registry.register("hard_stomach_size", () -> new HardStomachSizeEffect(MobEffectCategory.BENEFICIAL, (new Color(71, 71, 71)).getRGB()));
    public static final RegistryObject<MobEffect> HARD_STOMACH_DAMAGE = registry.register("hard_stomach_damage", () -> new HardStomachDamageEffect(MobEffectCategory.BENEFICIAL, (new Color(71, 71, 71)).getRGB()));
    public static final RegistryObject<MobEffect> HARD_STOMACH_ARMOR = registry.register("hard_stomach_armor", () -> new HardStomachArmorEffect(MobEffectCategory.BENEFICIAL, (new Color(71, 71, 71)).getRGB()));

    public static final RegistryObject<MobEffect> DAZZLED = registry.register("dazzled", () -> new DazzledEffect(MobEffectCategory.NEUTRAL, (new Color(255, 255, 102)).getRGB()));
    public static final RegistryObject<MobEffect> SPOTLIGHT = registry.register("spotlight", () -> new SpotlightEffect(MobEffectCategory.NEUTRAL, (new Color(255, 215, 0)).getRGB()));
    public static final RegistryObject<MobEffect> MESMERIZED = registry.register("mesmerized", () -> new MesmerizedEffect(MobEffectCategory.NEUTRAL, (new Color(102, 255, 204)).getRGB()));
    /**
     * Uses Tensura's base TensuraMobEffect directly, so only its ID, category and colour set it
     * apart from other entries built on that class.
     */
    public static final RegistryObject<MobEffect> INVINCIBLE_VICTORY = registry.register("invincible_victory", () -> new TensuraMobEffect(MobEffectCategory.BENEFICIAL, 10343162));
    public static final RegistryObject<MobEffect> KAISERS_DOMINION_HEAL = registry.register("kaisers_dominion_heal", () -> new KaiserDominionHealEffect(MobEffectCategory.BENEFICIAL, 16724530));

    public static final RegistryObject<MobEffect> MAGICULE_REGEN_BLOCKADE = registry.register("magicule_regen_blockade", () -> new MagiculeRegenBlockadeEffect(MobEffectCategory.HARMFUL, (new Color(71, 71, 71)).getRGB()));
    public static final RegistryObject<MobEffect> AURA_REGEN_BLOCKADE = registry.register("aura_regen_blockade", () -> new AuraRegenBlockadeEffect(MobEffectCategory.HARMFUL, (new Color(71, 71, 71)).getRGB()));

    /**
     * All three detection effects use Tensura's SkillMobEffect with the same colour (63, 45, 49).
     * Only their IDs tell them apart, so code must check the specific RegistryObject.
     */
    public static final RegistryObject<MobEffect> ENHANCED_DANGER_DETECTION = registry.register("enhanced_danger_detection",() -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, (new Color(63, 45, 49)).getRGB()));
    public static final RegistryObject<MobEffect> ANTEVORTA_DETECTION = registry.register("antevorta_detection",() -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, (new Color(63, 45, 49)).getRGB()));
    public static final RegistryObject<MobEffect> TREASURE_DETECTION = registry.register("treasure_detection", () -> new SkillMobEffect(MobEffectCategory.BENEFICIAL, (new Color(63, 45, 49)).getRGB()));

    public static final RegistryObject<MobEffect> STEP_AUGMENTATION = registry.register("step_augmentation",() -> new StepAugmentationEffect(MobEffectCategory.BENEFICIAL, (new Color(0, 154, 255)).getRGB()));
    /**
     * Passes alpha 255 explicitly, which gives the same int the three-argument Color constructor
     * would.
     */
    public static final RegistryObject<MobEffect> FALLEN_DEPRIVE = registry.register("fallen_deprive",() -> new FallenDepriveEffect(MobEffectCategory.HARMFUL, (new Color(77, 43, 176, 255)).getRGB()));

    /**
     * Hands the register to the mod event bus. It must be called once, or none of the effects
     * above are added and calling get on their RegistryObject fields fails.
     */
    public static void register(IEventBus modEventBus) {
        registry.register(modEventBus);
    }
}
