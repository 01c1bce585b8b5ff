// Stand-in for the host mod's TensuraEntityTypes: only what trmysticism calls.
package com.github.manasmods.tensura.registry.entity;

import com.github.manasmods.tensura.entity.ArmyWaspEntity;
import com.github.manasmods.tensura.entity.OrcEntity;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.entity.human.KiraraMizutaniEntity;
import com.github.manasmods.tensura.entity.magic.barrier.DarkCubeEntity;
import com.github.manasmods.tensura.entity.magic.breath.BreathEntity;
import com.github.manasmods.tensura.entity.magic.lightning.LightningBolt;
import com.github.manasmods.tensura.entity.magic.misc.FusionistLandmineEntity;
import com.github.manasmods.tensura.entity.magic.misc.ThrownItemProjectile;
import com.github.manasmods.tensura.entity.magic.projectile.SeveranceCutterProjectile;
import com.github.manasmods.tensura.entity.magic.projectile.SolarGrenadeProjectile;
import com.github.manasmods.tensura.entity.magic.skill.FusionistProjectile;
import com.github.manasmods.tensura.entity.projectile.KunaiProjectile;
import com.github.manasmods.tensura.entity.projectile.LightArrowProjectile;
import com.github.manasmods.tensura.entity.projectile.SevererBladeProjectile;
import com.github.manasmods.tensura.entity.projectile.SpearProjectile;
import com.github.manasmods.tensura.entity.projectile.ThrownHolyWater;
import com.github.manasmods.tensura.entity.projectile.WebBulletProjectile;
import com.github.manasmods.tensura.entity.template.FLyingTamableEntity;
import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The host's entity types: those trmysticism names, those of the host entities it creates, and
 * those of the host mobs it recognises by class (Kirara, orcs). The host's spirits and monsters
 * without a class of their own here are plain tamable (or flying tamable) mobs.
 */
public class TensuraEntityTypes {
    private static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "tensura");

    public static final RegistryObject<EntityType<ArmyWaspEntity>> ARMY_WASP = REGISTRY.register("army_wasp",
            () -> EntityType.Builder.<ArmyWaspEntity>m_20704_(ArmyWaspEntity::new, MobCategory.CREATURE).m_20699_(0.6F, 0.6F).m_20712_("tensura:army_wasp"));
    public static final RegistryObject<EntityType<CloneEntity>> CLONE_DEFAULT = REGISTRY.register("clone_default",
            () -> EntityType.Builder.<CloneEntity>m_20704_(CloneEntity::new, MobCategory.CREATURE).m_20699_(0.6F, 1.8F).m_20712_("tensura:clone_default"));
    public static final RegistryObject<EntityType<CloneEntity>> CLONE_SLIM = REGISTRY.register("clone_slim",
            () -> EntityType.Builder.<CloneEntity>m_20704_(CloneEntity::new, MobCategory.CREATURE).m_20699_(0.6F, 1.8F).m_20712_("tensura:clone_slim"));
    public static final RegistryObject<EntityType<TensuraTamableEntity>> AKASH = REGISTRY.register("akash",
            () -> EntityType.Builder.<TensuraTamableEntity>m_20704_(TensuraTamableEntity::new, MobCategory.CREATURE).m_20699_(1.0F, 1.0F).m_20712_("tensura:akash"));
    public static final RegistryObject<EntityType<TensuraTamableEntity>> AQUA_FROG = REGISTRY.register("aqua_frog",
            () -> EntityType.Builder.<TensuraTamableEntity>m_20704_(TensuraTamableEntity::new, MobCategory.CREATURE).m_20699_(0.8F, 0.6F).m_20712_("tensura:aqua_frog"));
    public static final RegistryObject<EntityType<TensuraTamableEntity>> BEAST_GNOME = REGISTRY.register("beast_gnome",
            () -> EntityType.Builder.<TensuraTamableEntity>m_20704_(TensuraTamableEntity::new, MobCategory.CREATURE).m_20699_(0.8F, 1.2F).m_20712_("tensura:beast_gnome"));
    public static final RegistryObject<EntityType<FLyingTamableEntity>> CHARYBDIS = REGISTRY.register("charybdis",
            () -> EntityType.Builder.<FLyingTamableEntity>m_20704_(FLyingTamableEntity::new, MobCategory.MONSTER).m_20699_(6.0F, 4.0F).m_20712_("tensura:charybdis"));
    public static final RegistryObject<EntityType<FLyingTamableEntity>> DRAGON_PEACOCK = REGISTRY.register("dragon_peacock",
            () -> EntityType.Builder.<FLyingTamableEntity>m_20704_(FLyingTamableEntity::new, MobCategory.CREATURE).m_20699_(1.0F, 1.2F).m_20712_("tensura:dragon_peacock"));
    public static final RegistryObject<EntityType<FLyingTamableEntity>> FEATHERED_SERPENT = REGISTRY.register("feathered_serpent",
            () -> EntityType.Builder.<FLyingTamableEntity>m_20704_(FLyingTamableEntity::new, MobCategory.CREATURE).m_20699_(1.0F, 1.0F).m_20712_("tensura:feathered_serpent"));
    public static final RegistryObject<EntityType<KiraraMizutaniEntity>> KIRARA_MIZUTANI = REGISTRY.register("kirara_mizutani",
            () -> EntityType.Builder.<KiraraMizutaniEntity>m_20704_(KiraraMizutaniEntity::new, MobCategory.CREATURE).m_20699_(0.6F, 1.8F).m_20712_("tensura:kirara_mizutani"));
    public static final RegistryObject<EntityType<OrcEntity>> ORC = REGISTRY.register("orc",
            () -> EntityType.Builder.<OrcEntity>m_20704_(OrcEntity::new, MobCategory.MONSTER).m_20699_(0.8F, 2.0F).m_20712_("tensura:orc"));
    public static final RegistryObject<EntityType<FLyingTamableEntity>> IFRIT = REGISTRY.register("ifrit",
            () -> EntityType.Builder.<FLyingTamableEntity>m_20704_(FLyingTamableEntity::new, MobCategory.CREATURE).m_20699_(0.8F, 2.0F).m_20712_("tensura:ifrit"));
    public static final RegistryObject<EntityType<TensuraTamableEntity>> LANDFISH = REGISTRY.register("landfish",
            () -> EntityType.Builder.<TensuraTamableEntity>m_20704_(TensuraTamableEntity::new, MobCategory.CREATURE).m_20699_(1.0F, 0.8F).m_20712_("tensura:landfish"));
    public static final RegistryObject<EntityType<TensuraTamableEntity>> SALAMANDER = REGISTRY.register("salamander",
            () -> EntityType.Builder.<TensuraTamableEntity>m_20704_(TensuraTamableEntity::new, MobCategory.CREATURE).m_20699_(0.8F, 0.6F).m_20712_("tensura:salamander"));
    public static final RegistryObject<EntityType<FLyingTamableEntity>> SYLPHIDE = REGISTRY.register("sylphide",
            () -> EntityType.Builder.<FLyingTamableEntity>m_20704_(FLyingTamableEntity::new, MobCategory.CREATURE).m_20699_(0.6F, 1.8F).m_20712_("tensura:sylphide"));
    public static final RegistryObject<EntityType<TensuraTamableEntity>> UNDINE = REGISTRY.register("undine",
            () -> EntityType.Builder.<TensuraTamableEntity>m_20704_(TensuraTamableEntity::new, MobCategory.CREATURE).m_20699_(0.6F, 1.8F).m_20712_("tensura:undine"));
    public static final RegistryObject<EntityType<TensuraTamableEntity>> WAR_GNOME = REGISTRY.register("war_gnome",
            () -> EntityType.Builder.<TensuraTamableEntity>m_20704_(TensuraTamableEntity::new, MobCategory.CREATURE).m_20699_(1.4F, 2.4F).m_20712_("tensura:war_gnome"));
    public static final RegistryObject<EntityType<FLyingTamableEntity>> WINGED_CAT = REGISTRY.register("winged_cat",
            () -> EntityType.Builder.<FLyingTamableEntity>m_20704_(FLyingTamableEntity::new, MobCategory.CREATURE).m_20699_(1.0F, 1.0F).m_20712_("tensura:winged_cat"));
    public static final RegistryObject<EntityType<BreathEntity>> BLACK_FLAME_BREATH = REGISTRY.register("black_flame_breath",
            () -> EntityType.Builder.<BreathEntity>m_20704_(BreathEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_("tensura:black_flame_breath"));
    public static final RegistryObject<EntityType<BreathEntity>> GLUTTONY_MIST = REGISTRY.register("gluttony_mist",
            () -> EntityType.Builder.<BreathEntity>m_20704_(BreathEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_("tensura:gluttony_mist"));
    public static final RegistryObject<EntityType<DarkCubeEntity>> DARK_CUBE = REGISTRY.register("dark_cube",
            () -> EntityType.Builder.<DarkCubeEntity>m_20704_(DarkCubeEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20712_("tensura:dark_cube"));
    public static final RegistryObject<EntityType<FusionistLandmineEntity>> FUSIONIST_LANDMINE = REGISTRY.register("fusionist_landmine",
            () -> EntityType.Builder.<FusionistLandmineEntity>m_20704_(FusionistLandmineEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.2F).m_20712_("tensura:fusionist_landmine"));
    public static final RegistryObject<EntityType<LightningBolt>> LIGHTNING_BOLT = REGISTRY.register("lightning_bolt",
            () -> EntityType.Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("tensura:lightning_bolt"));
    public static final RegistryObject<EntityType<SeveranceCutterProjectile>> SEVERANCE_CUTTER = REGISTRY.register("severance_cutter",
            () -> EntityType.Builder.<SeveranceCutterProjectile>m_20704_(SeveranceCutterProjectile::new, MobCategory.MISC).m_20699_(1.0F, 0.25F).m_20712_("tensura:severance_cutter"));
    public static final RegistryObject<EntityType<SolarGrenadeProjectile>> SOLAR_GRENADE = REGISTRY.register("solar_grenade",
            () -> EntityType.Builder.<SolarGrenadeProjectile>m_20704_(SolarGrenadeProjectile::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("tensura:solar_grenade"));
    public static final RegistryObject<EntityType<FusionistProjectile>> FUSIONIST_SPHERE = REGISTRY.register("fusionist_sphere",
            () -> EntityType.Builder.<FusionistProjectile>m_20704_(FusionistProjectile::new, MobCategory.MISC).m_20699_(0.75F, 0.75F).m_20712_("tensura:fusionist_sphere"));
    public static final RegistryObject<EntityType<LightArrowProjectile>> LIGHT_ARROW = REGISTRY.register("light_arrow",
            () -> EntityType.Builder.<LightArrowProjectile>m_20704_(LightArrowProjectile::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("tensura:light_arrow"));
    public static final RegistryObject<EntityType<ThrownItemProjectile>> THROWN_ITEM = REGISTRY.register("thrown_item",
            () -> EntityType.Builder.<ThrownItemProjectile>m_20704_(ThrownItemProjectile::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("tensura:thrown_item"));
    public static final RegistryObject<EntityType<KunaiProjectile>> KUNAI = REGISTRY.register("kunai",
            () -> EntityType.Builder.<KunaiProjectile>m_20704_(KunaiProjectile::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("tensura:kunai"));
    public static final RegistryObject<EntityType<SpearProjectile>> SPEAR = REGISTRY.register("spear",
            () -> EntityType.Builder.<SpearProjectile>m_20704_(SpearProjectile::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("tensura:spear"));
    public static final RegistryObject<EntityType<SevererBladeProjectile>> SEVERER_BLADE = REGISTRY.register("severer_blade",
            () -> EntityType.Builder.<SevererBladeProjectile>m_20704_(SevererBladeProjectile::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("tensura:severer_blade"));
    public static final RegistryObject<EntityType<WebBulletProjectile>> WEB_BULLET = REGISTRY.register("web_bullet",
            () -> EntityType.Builder.<WebBulletProjectile>m_20704_(WebBulletProjectile::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("tensura:web_bullet"));
    public static final RegistryObject<EntityType<ThrownHolyWater>> HOLY_WATER = REGISTRY.register("holy_water",
            () -> EntityType.Builder.<ThrownHolyWater>m_20704_(ThrownHolyWater::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("tensura:holy_water"));

    public static void register(IEventBus modEventBus) {
        REGISTRY.register(modEventBus);
    }

    /**
     * Every living host type gets the plain mob attributes (20 health, 0.25 speed, 2 attack).
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        AttributeSupplier attributes = Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22281_, 2.0)
                .m_22265_();
        event.put(ARMY_WASP.get(), attributes);
        event.put(CLONE_DEFAULT.get(), attributes);
        event.put(CLONE_SLIM.get(), attributes);
        event.put(AKASH.get(), attributes);
        event.put(AQUA_FROG.get(), attributes);
        event.put(BEAST_GNOME.get(), attributes);
        event.put(CHARYBDIS.get(), attributes);
        event.put(DRAGON_PEACOCK.get(), attributes);
        event.put(FEATHERED_SERPENT.get(), attributes);
        event.put(IFRIT.get(), attributes);
        event.put(LANDFISH.get(), attributes);
        event.put(SALAMANDER.get(), attributes);
        event.put(SYLPHIDE.get(), attributes);
        event.put(UNDINE.get(), attributes);
        event.put(WAR_GNOME.get(), attributes);
        event.put(WINGED_CAT.get(), attributes);
        event.put(KIRARA_MIZUTANI.get(), attributes);
        event.put(ORC.get(), attributes);
    }
}
