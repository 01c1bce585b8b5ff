/*
 * Declares 31 entity types, each queued as a supplier in one Forge DeferredRegister for the
 * "trmysticism" namespace and exposed as a public RegistryObject constant. Static fields
 * initialise in textual order, so the register at the top exists before any entry calls into it,
 * and all entries are queued by the time register hands it the mod event bus. The suppliers run
 * only when Forge fires its entity-type registry event, so calling get on a constant before then
 * fails. Each supplier chains EntityType.Builder calls ending in m_20712_, whose string is
 * separate from the registry key passed as register's first argument.
 */
package io.github.Talvovo.trmysticism.registry.entity;

import io.github.Talvovo.trmysticism.entity.AiHoshinoEntity;
import io.github.Talvovo.trmysticism.entity.OkamiEntity;
import io.github.Talvovo.trmysticism.entity.RadiantLionEntity;
import io.github.Talvovo.trmysticism.entity.ShadowImpEntity;
import io.github.Talvovo.trmysticism.entity.golems.AdamantiteGolemEntity;
import io.github.Talvovo.trmysticism.entity.golems.HighMagisteelGolemEntity;
import io.github.Talvovo.trmysticism.entity.golems.LowMagisteelGolemEntity;
import io.github.Talvovo.trmysticism.entity.golems.OrichalcumGolemEntity;
import io.github.Talvovo.trmysticism.entity.golems.PureMagisteelGolemEntity;
import io.github.Talvovo.trmysticism.entity.magic.DarknessSpikeEntity;
import io.github.Talvovo.trmysticism.entity.magic.SpatialCubeEntity;
import io.github.Talvovo.trmysticism.entity.projectile.ElementalArrowProjectile;
import io.github.Talvovo.trmysticism.entity.projectile.ShadowBallProjectile;
import io.github.Talvovo.trmysticism.entity.projectile.skill.AntaeusBlueProjectile;
import io.github.Talvovo.trmysticism.entity.projectile.skill.AntaeusPurpleProjectile;
import io.github.Talvovo.trmysticism.entity.projectile.skill.AntaeusRedProjectile;
import io.github.Talvovo.trmysticism.entity.projectile.skill.AntiMaterialBulletProjectile;
import io.github.Talvovo.trmysticism.entity.projectile.skill.BabylonArrowProjectile;
import io.github.Talvovo.trmysticism.entity.projectile.skill.EnumaElishProjectile;
import io.github.Talvovo.trmysticism.entity.projectile.skill.IceBreathProjectile;
import io.github.Talvovo.trmysticism.entity.projectile.skill.SentryMissileProjectile;
import io.github.Talvovo.trmysticism.entity.projectile.skill.SentryProjectile;
import io.github.Talvovo.trmysticism.entity.skill.BubbleShieldBarrierEntity;
import io.github.Talvovo.trmysticism.entity.skill.DispenserEntity;
import io.github.Talvovo.trmysticism.entity.skill.GateEntity;
import io.github.Talvovo.trmysticism.entity.skill.LimitlessBarrierEntity;
import io.github.Talvovo.trmysticism.entity.skill.LingeringSoulEntity;
import io.github.Talvovo.trmysticism.entity.skill.SentryEntity;
import io.github.Talvovo.trmysticism.entity.skill.ShadowSoulEntity;
import io.github.Talvovo.trmysticism.entity.skill.ShadowSubordinateEntity;
import io.github.Talvovo.trmysticism.entity.skill.TerritoryEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MysticismEntityTypes {
    /**
     * Because of the "trmysticism" mod id, each name given to register below becomes the path of a
     * trmysticism: key; for example "gate" is stored as trmysticism:gate. This field must stay
     * above every entry: moved below, it would still be null when their initialisers run, and
     * class loading would fail with a NullPointerException.
     */
    private static final DeferredRegister<EntityType<?>> registry = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "trmysticism");

    /**
     * The ResourceLocation is built only to be turned into text: toString joins namespace and path
     * with a colon, so m_20712_ receives "trmysticism:spatial_cube". Only this entry passes
     * Integer.MAX_VALUE to m_20717_; the one other m_20717_ call, on ELEMENTAL_ARROW, passes 20.
     * Its 0.1F pair is shared only with LIMITLESS_BARRIER and BUBBLE_SHIELD.
     */
    public static final RegistryObject<EntityType<SpatialCubeEntity>> SPATIAL_CUBE = MysticismEntityTypes.registry.register("spatial_cube", () -> EntityType.Builder.<SpatialCubeEntity>m_20704_(SpatialCubeEntity::new, MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20702_(64).m_20717_(Integer.MAX_VALUE).m_20712_((new ResourceLocation("trmysticism", "spatial_cube")).toString()));
    public static final RegistryObject<EntityType<IceBreathProjectile>> ICE_BREATH = registry.register("ice_breath", () -> EntityType.Builder.<IceBreathProjectile>m_20704_(IceBreathProjectile::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20702_(64).m_20712_((new ResourceLocation("trmysticism", "ice_breath")).toString()));
    public static final RegistryObject<EntityType<BabylonArrowProjectile>> BABYLON_ARROW = registry.register("babylon_arrow", () -> EntityType.Builder.<BabylonArrowProjectile>m_20704_(BabylonArrowProjectile::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20702_(64).m_20712_((new ResourceLocation("trmysticism", "babylon_arrow")).toString()));
    /**
     * The registry key is "gate", while the m_20712_ string is built from "babylon_gate" and reads
     * "trmysticism:babylon_gate". The two are independent values, so a registry lookup of this
     * type must use trmysticism:gate.
     */
    public static final RegistryObject<EntityType<GateEntity>> GATE = registry.register("gate", () -> EntityType.Builder.<GateEntity>m_20704_(GateEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20702_(64).m_20712_((new ResourceLocation("trmysticism", "babylon_gate")).toString()));
    public static final RegistryObject<EntityType<AntaeusBlueProjectile>> ANTAEUS_BLUE = registry.register("antaeus_blue", () -> EntityType.Builder.<AntaeusBlueProjectile>m_20704_(AntaeusBlueProjectile::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20702_(64).m_20712_((new ResourceLocation("trmysticism", "antaeus_blue")).toString()));
    public static final RegistryObject<EntityType<AntaeusPurpleProjectile>> ANTAEUS_PURPLE = registry.register("antaeus_purple", () -> EntityType.Builder.<AntaeusPurpleProjectile>m_20704_(AntaeusPurpleProjectile::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20702_(64).m_20712_((new ResourceLocation("trmysticism", "antaeus_purple")).toString()));
    public static final RegistryObject<EntityType<AntaeusRedProjectile>> ANTAEUS_RED = registry.register("antaeus_red", () -> EntityType.Builder.<AntaeusRedProjectile>m_20704_(AntaeusRedProjectile::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20702_(64).m_20712_((new ResourceLocation("trmysticism", "antaeus_red")).toString()));
    /**
     * Unlike the ResourceLocation entries above, this entry and several skill entities below pass
     * a bare path to m_20712_, so that string has no "trmysticism:" prefix. Switching between the
     * two forms changes only that string, not the registry key.
     */
    public static final RegistryObject<EntityType<LimitlessBarrierEntity>> LIMITLESS_BARRIER = registry.register("limitless_barrier", () -> EntityType.Builder.<LimitlessBarrierEntity>m_20704_(LimitlessBarrierEntity::new, MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20702_(64).m_20712_("limitless_barrier"));
    /**
     * LINGERING_SOUL and SHADOW_SOUL share the 1.0F, 1.5F pair, while SHADOW_SUBORDINATE below
     * uses 1.0F for both.
     */
    public static final RegistryObject<EntityType<LingeringSoulEntity>> LINGERING_SOUL = registry.register("lingering_soul", () -> EntityType.Builder.<LingeringSoulEntity>m_20704_(LingeringSoulEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.5F).m_20702_(64).m_20712_("lingering_soul"));
    public static final RegistryObject<EntityType<ShadowSoulEntity>> SHADOW_SOUL = registry.register("shadow_soul",() -> EntityType.Builder.<ShadowSoulEntity>m_20704_(ShadowSoulEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.5F).m_20702_(64).m_20712_("shadow_soul"));
    public static final RegistryObject<EntityType<ShadowSubordinateEntity>> SHADOW_SUBORDINATE = registry.register("shadow_subordinate",() -> EntityType.Builder.<ShadowSubordinateEntity>m_20704_(ShadowSubordinateEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20702_(64).m_20712_("shadow_subordinate"));
    /**
     * The only entry passing 256 to m_20702_; most MISC projectiles pass 64, and ELEMENTAL_ARROW
     * passes 4.
     */
    public static final RegistryObject<EntityType<AntiMaterialBulletProjectile>> ANTI_MATERIAL_BULLET = registry.register("anti_material_bullet", () -> EntityType.Builder.<AntiMaterialBulletProjectile>m_20704_(AntiMaterialBulletProjectile::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20702_(256).m_20712_((new ResourceLocation("trmysticism", "anti_material_bullet")).toString()));
    /**
     * From here through ADAMANTITE_GOLEM every entry uses MobCategory.CREATURE with the same 0.6f,
     * 1.8f pair and no m_20702_ call, so the builder keeps whatever it holds for that setting.
     */
    public static final RegistryObject<EntityType<OkamiEntity>> OKAMI = registry.register("okami", () -> EntityType.Builder.<OkamiEntity>m_20704_(OkamiEntity::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20712_((new ResourceLocation("trmysticism", "okami")).toString()));
    public static final RegistryObject<EntityType<LowMagisteelGolemEntity>> LOW_MAGISTEEL_GOLEM = registry.register("low_magisteel_golem", () -> EntityType.Builder.<LowMagisteelGolemEntity>m_20704_(LowMagisteelGolemEntity::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20712_((new ResourceLocation("trmysticism", "low_magisteel_golem")).toString()));
    public static final RegistryObject<EntityType<HighMagisteelGolemEntity>> HIGH_MAGISTEEL_GOLEM = registry.register("high_magisteel_golem", () -> EntityType.Builder.<HighMagisteelGolemEntity>m_20704_(HighMagisteelGolemEntity::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20712_((new ResourceLocation("trmysticism", "high_magisteel_golem")).toString()));
    public static final RegistryObject<EntityType<PureMagisteelGolemEntity>> PURE_MAGISTEEL_GOLEM = registry.register("pure_magisteel_golem", () -> EntityType.Builder.<PureMagisteelGolemEntity>m_20704_(PureMagisteelGolemEntity::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20712_((new ResourceLocation("trmysticism", "pure_magisteel_golem")).toString()));
    public static final RegistryObject<EntityType<OrichalcumGolemEntity>> ORICHALCUM_GOLEM = registry.register("orichalcum_golem", () -> EntityType.Builder.<OrichalcumGolemEntity>m_20704_(OrichalcumGolemEntity::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20712_((new ResourceLocation("trmysticism", "orichalcum_golem")).toString()));
    public static final RegistryObject<EntityType<AdamantiteGolemEntity>> ADAMANTITE_GOLEM = registry.register("adamantite_golem", () -> EntityType.Builder.<AdamantiteGolemEntity>m_20704_(AdamantiteGolemEntity::new, MobCategory.CREATURE).m_20699_(0.6f, 1.8f).m_20712_((new ResourceLocation("trmysticism", "adamantite_golem")).toString()));
    /**
     * AI_HOSHINO, RADIANT_LION and SHADOW_IMP are the only MobCategory.MONSTER entries.
     */
    public static final RegistryObject<EntityType<AiHoshinoEntity>> AI_HOSHINO = registry.register("ai_hoshino", () -> EntityType.Builder.<AiHoshinoEntity>m_20704_(AiHoshinoEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20712_((new ResourceLocation("trmysticism", "ai_hoshino")).toString()));

    /**
     * SENTRY and DISPENSER share the 0.7f, 1.1f pair and bare-path m_20712_ strings, and neither
     * calls m_20702_. SENTRY_PROJECTILE uses a smaller 0.5f pair, while SENTRY_MISSILE uses the
     * ResourceLocation form and passes 64.
     */
    public static final RegistryObject<EntityType<SentryEntity>> SENTRY = registry.register("sentry", () -> EntityType.Builder.<SentryEntity>m_20704_(SentryEntity::new, MobCategory.MISC).m_20699_(0.7f, 1.1f).m_20712_("sentry"));
    public static final RegistryObject<EntityType<SentryProjectile>> SENTRY_PROJECTILE = registry.register("sentry_projectile", () -> EntityType.Builder.<SentryProjectile>m_20704_(SentryProjectile::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20712_("sentry_projectile"));
    public static final RegistryObject<EntityType<SentryMissileProjectile>> SENTRY_MISSILE = registry.register("sentry_missile", () -> EntityType.Builder.<SentryMissileProjectile>m_20704_(SentryMissileProjectile::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20702_(64).m_20712_((new ResourceLocation("trmysticism", "sentry_missile")).toString()));
    public static final RegistryObject<EntityType<DispenserEntity>> DISPENSER = registry.register("dispenser", () -> EntityType.Builder.<DispenserEntity>m_20704_(DispenserEntity::new, MobCategory.MISC).m_20699_(0.7f, 1.1f).m_20712_("dispenser"));
    public static final RegistryObject<EntityType<BubbleShieldBarrierEntity>> BUBBLE_SHIELD = registry.register("bubble_shield", () -> EntityType.Builder.<BubbleShieldBarrierEntity>m_20704_(BubbleShieldBarrierEntity::new, MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20712_("bubble_shield"));

    /**
     * RADIANT_LION is the only entry whose first float is larger than its second (2.2f, 1.6f).
     * Every other pair is equal or has the larger value second, as in 0.6f, 1.8f.
     */
    public static final RegistryObject<EntityType<RadiantLionEntity>> RADIANT_LION = registry.register("radiant_lion", () -> EntityType.Builder.<RadiantLionEntity>m_20704_(RadiantLionEntity::new, MobCategory.MONSTER).m_20699_(2.2f, 1.6f).m_20712_((new ResourceLocation("trmysticism", "radiant_lion")).toString()));
    public static final RegistryObject<EntityType<ShadowImpEntity>> SHADOW_IMP = registry.register("shadow_imp", () -> EntityType.Builder.<ShadowImpEntity>m_20704_(ShadowImpEntity::new, MobCategory.MONSTER).m_20699_(0.6F, 1.2F).m_20712_((new ResourceLocation("trmysticism", "shadow_imp")).toString()));
    public static final RegistryObject<EntityType<DarknessSpikeEntity>> DARKNESS_SPIKE = registry.register("darkness_spike", () -> EntityType.Builder.<DarknessSpikeEntity>m_20704_(DarknessSpikeEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_((new ResourceLocation("trmysticism", "darkness_spike")).toString()));
    public static final RegistryObject<EntityType<ShadowBallProjectile>> SHADOW_BALL = registry.register("shadow_ball", () -> EntityType.Builder.<ShadowBallProjectile>m_20704_(ShadowBallProjectile::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20702_(64).m_20712_((new ResourceLocation("trmysticism", "shadow_ball")).toString()));
    /**
     * Written as the int literals 1, 1 where other entries write 1.0F. With float parameters, Java
     * widens them, so the values match those pairs.
     */
    public static final RegistryObject<EntityType<TerritoryEntity>> TERRITORY = registry.register("territory", () -> EntityType.Builder.<TerritoryEntity>m_20704_(TerritoryEntity::new, MobCategory.MISC).m_20699_(1, 1).m_20712_("territory"));

    /**
     * Passes 20 to m_20717_ and 4 to m_20702_, the smallest m_20702_ value in the class, against
     * 64 for most projectiles.
     */
    public static final RegistryObject<EntityType<ElementalArrowProjectile>> ELEMENTAL_ARROW = registry.register("elemental_arrow", () -> EntityType.Builder.<ElementalArrowProjectile>m_20704_(ElementalArrowProjectile::new, MobCategory.MISC).m_20717_(20).m_20699_(0.5F, 0.5F).m_20702_(4).m_20712_((new ResourceLocation("trmysticism", "elemental_arrow")).toString()));
    /**
     * The registry key is spelled "enuma_eilish", and that spelling, not the "enuma_elish" string
     * given to m_20712_, forms the trmysticism: key used for lookups.
     */
    public static final RegistryObject<EntityType<EnumaElishProjectile>> ENUMA_ELISH = registry.register("enuma_eilish", () -> EntityType.Builder.<EnumaElishProjectile>m_20704_(EnumaElishProjectile::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_("enuma_elish"));

    /**
     * Hooks the DeferredRegister onto the given mod event bus. It must be called once during mod
     * construction, before Forge fires registry events; otherwise none of the suppliers above run
     * and every get on these constants fails. Calling it also loads the class, which runs all the
     * field initialisers first.
     */
    public static void register(IEventBus modBus) {
        registry.register(modBus);
    }
}
