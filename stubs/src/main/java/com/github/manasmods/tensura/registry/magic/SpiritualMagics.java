// Stand-in for Tensura's SpiritualMagics: the host's spiritual magic as registry objects.
package com.github.manasmods.tensura.registry.magic;

import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.registry.skill.TensuraSkills;
import net.minecraftforge.registries.RegistryObject;

public final class SpiritualMagics {
    public static final RegistryObject<SpiritualMagic> ACID_RAIN = TensuraSkills.REGISTRY.register("acid_rain", () -> new SpiritualMagic(MagicElemental.WATER, SpiritualMagic.SpiritLevel.MEDIUM));
    public static final RegistryObject<SpiritualMagic> AERIAL_BLADE = TensuraSkills.REGISTRY.register("aerial_blade", () -> new SpiritualMagic(MagicElemental.WIND, SpiritualMagic.SpiritLevel.LESSER));
    public static final RegistryObject<SpiritualMagic> BLIZZARD = TensuraSkills.REGISTRY.register("blizzard", () -> new SpiritualMagic(MagicElemental.WATER, SpiritualMagic.SpiritLevel.GREATER));
    public static final RegistryObject<SpiritualMagic> DARKNESS = TensuraSkills.REGISTRY.register("darkness", () -> new SpiritualMagic(MagicElemental.DARKNESS, SpiritualMagic.SpiritLevel.LESSER));
    public static final RegistryObject<SpiritualMagic> DARKNESS_CANNON = TensuraSkills.REGISTRY.register("darkness_cannon", () -> new SpiritualMagic(MagicElemental.DARKNESS, SpiritualMagic.SpiritLevel.MEDIUM));
    public static final RegistryObject<SpiritualMagic> DARK_CUBE = TensuraSkills.REGISTRY.register("dark_cube", () -> new SpiritualMagic(MagicElemental.DARKNESS, SpiritualMagic.SpiritLevel.GREATER));
    public static final RegistryObject<SpiritualMagic> EARTH = TensuraSkills.REGISTRY.register("earth", () -> new SpiritualMagic(MagicElemental.EARTH, SpiritualMagic.SpiritLevel.LESSER));
    public static final RegistryObject<SpiritualMagic> EARTH_JAIL = TensuraSkills.REGISTRY.register("earth_jail", () -> new SpiritualMagic(MagicElemental.EARTH, SpiritualMagic.SpiritLevel.MEDIUM));
    public static final RegistryObject<SpiritualMagic> EARTH_SPIKES = TensuraSkills.REGISTRY.register("earth_spikes", () -> new SpiritualMagic(MagicElemental.EARTH, SpiritualMagic.SpiritLevel.LESSER));
    public static final RegistryObject<SpiritualMagic> EARTH_STORM = TensuraSkills.REGISTRY.register("earth_storm", () -> new SpiritualMagic(MagicElemental.EARTH, SpiritualMagic.SpiritLevel.GREATER));
    public static final RegistryObject<SpiritualMagic> ELECTRO_BLAST = TensuraSkills.REGISTRY.register("electro_blast", () -> new SpiritualMagic(MagicElemental.WIND, SpiritualMagic.SpiritLevel.MEDIUM));
    public static final RegistryObject<SpiritualMagic> FIRE = TensuraSkills.REGISTRY.register("fire", () -> new SpiritualMagic(MagicElemental.FLAME, SpiritualMagic.SpiritLevel.LESSER));
    public static final RegistryObject<SpiritualMagic> FIRE_BOLT = TensuraSkills.REGISTRY.register("fire_bolt", () -> new SpiritualMagic(MagicElemental.FLAME, SpiritualMagic.SpiritLevel.LESSER));
    public static final RegistryObject<SpiritualMagic> FIRE_BREATH = TensuraSkills.REGISTRY.register("fire_breath", () -> new SpiritualMagic(MagicElemental.FLAME, SpiritualMagic.SpiritLevel.MEDIUM));
    public static final RegistryObject<SpiritualMagic> FLARE_CIRCLE = TensuraSkills.REGISTRY.register("flare_circle", () -> new SpiritualMagic(MagicElemental.FLAME, SpiritualMagic.SpiritLevel.MEDIUM));
    public static final RegistryObject<SpiritualMagic> GATE = TensuraSkills.REGISTRY.register("gate", () -> new SpiritualMagic(MagicElemental.SPACE, SpiritualMagic.SpiritLevel.GREATER));
    public static final RegistryObject<SpiritualMagic> HELLFIRE = TensuraSkills.REGISTRY.register("hellfire", () -> new SpiritualMagic(MagicElemental.FLAME, SpiritualMagic.SpiritLevel.GREATER));
    public static final RegistryObject<SpiritualMagic> LIGHT = TensuraSkills.REGISTRY.register("light", () -> new SpiritualMagic(MagicElemental.LIGHT, SpiritualMagic.SpiritLevel.LESSER));
    public static final RegistryObject<SpiritualMagic> LIGHTNING_LANCE = TensuraSkills.REGISTRY.register("lightning_lance", () -> new SpiritualMagic(MagicElemental.WIND, SpiritualMagic.SpiritLevel.GREATER));
    public static final RegistryObject<SpiritualMagic> MAGMA_SURGE = TensuraSkills.REGISTRY.register("magma_surge", () -> new SpiritualMagic(MagicElemental.EARTH, SpiritualMagic.SpiritLevel.GREATER));
    public static final RegistryObject<SpiritualMagic> MEGIDDO = TensuraSkills.REGISTRY.register("megiddo", () -> new SpiritualMagic(MagicElemental.LIGHT, SpiritualMagic.SpiritLevel.LORD));
    public static final RegistryObject<SpiritualMagic> SHADOW_BIND = TensuraSkills.REGISTRY.register("shadow_bind", () -> new SpiritualMagic(MagicElemental.DARKNESS, SpiritualMagic.SpiritLevel.MEDIUM));
    public static final RegistryObject<SpiritualMagic> SHRINK = TensuraSkills.REGISTRY.register("shrink", () -> new SpiritualMagic(MagicElemental.SPACE, SpiritualMagic.SpiritLevel.MEDIUM));
    public static final RegistryObject<SpiritualMagic> SOLAR_BEAM = TensuraSkills.REGISTRY.register("solar_beam", () -> new SpiritualMagic(MagicElemental.LIGHT, SpiritualMagic.SpiritLevel.GREATER));
    public static final RegistryObject<SpiritualMagic> SOLAR_FLARE = TensuraSkills.REGISTRY.register("solar_flare", () -> new SpiritualMagic(MagicElemental.LIGHT, SpiritualMagic.SpiritLevel.MEDIUM));
    public static final RegistryObject<SpiritualMagic> SOLAR_RAIN = TensuraSkills.REGISTRY.register("solar_rain", () -> new SpiritualMagic(MagicElemental.LIGHT, SpiritualMagic.SpiritLevel.MEDIUM));
    public static final RegistryObject<SpiritualMagic> SOLAR_WAVE = TensuraSkills.REGISTRY.register("solar_wave", () -> new SpiritualMagic(MagicElemental.LIGHT, SpiritualMagic.SpiritLevel.LESSER));
    public static final RegistryObject<SpiritualMagic> SPACE = TensuraSkills.REGISTRY.register("space", () -> new SpiritualMagic(MagicElemental.SPACE, SpiritualMagic.SpiritLevel.LESSER));
    public static final RegistryObject<SpiritualMagic> SWIPE = TensuraSkills.REGISTRY.register("swipe", () -> new SpiritualMagic(MagicElemental.SPACE, SpiritualMagic.SpiritLevel.LESSER));
    public static final RegistryObject<SpiritualMagic> TELEPORT = TensuraSkills.REGISTRY.register("teleport", () -> new SpiritualMagic(MagicElemental.SPACE, SpiritualMagic.SpiritLevel.MEDIUM));
    public static final RegistryObject<SpiritualMagic> TRUE_DARKNESS = TensuraSkills.REGISTRY.register("true_darkness", () -> new SpiritualMagic(MagicElemental.DARKNESS, SpiritualMagic.SpiritLevel.LORD));
    public static final RegistryObject<SpiritualMagic> WATER = TensuraSkills.REGISTRY.register("water", () -> new SpiritualMagic(MagicElemental.WATER, SpiritualMagic.SpiritLevel.LESSER));
    public static final RegistryObject<SpiritualMagic> WATER_CUTTER = TensuraSkills.REGISTRY.register("water_cutter", () -> new SpiritualMagic(MagicElemental.WATER, SpiritualMagic.SpiritLevel.MEDIUM));
    public static final RegistryObject<SpiritualMagic> WIND = TensuraSkills.REGISTRY.register("wind", () -> new SpiritualMagic(MagicElemental.WIND, SpiritualMagic.SpiritLevel.LESSER));
    public static final RegistryObject<SpiritualMagic> WIND_BLADE = TensuraSkills.REGISTRY.register("wind_blade", () -> new SpiritualMagic(MagicElemental.WIND, SpiritualMagic.SpiritLevel.LESSER));

    private SpiritualMagics() {
    }

    /** Loads this class so its entries join the register. */
    public static void init() {
    }
}
