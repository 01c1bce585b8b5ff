/*
 * Declares the mod's world-generation content across three Forge deferred registers. These hold
 * feature types, configured features that pair a feature with its settings, and placed features
 * that add placement rules to a configured feature. Each level refers to the one below through
 * RegistryObject lookups inside suppliers, so nothing is resolved when the class loads; the
 * lookups run when Forge builds each registry. register must be called with the mod event bus for
 * any of these entries to exist.
 */
package io.github.Talvovo.trmysticism.world;

import io.github.Talvovo.trmysticism.registry.blocks.MysticismBlocks;
import io.github.Talvovo.trmysticism.registry.tags.MysticismTags;
import io.github.Talvovo.trmysticism.world.features.ErodedRockMoundFeature;
import io.github.Talvovo.trmysticism.world.features.FireBlockBlobFeature;
import io.github.Talvovo.trmysticism.world.features.FloatingDebrisSpatialFeature;
import io.github.Talvovo.trmysticism.world.features.IceOreBlobFeature;
import io.github.Talvovo.trmysticism.world.features.StoneMountainFeature;
import io.github.Talvovo.trmysticism.world.features.WaterBlockBlobFeature;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.minecraft.world.level.levelgen.structure.templatesystem.TagMatchTest;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MysticismFeatures {

    /**
     * Target registry for configured features under the trmysticism namespace; each name
     * registered below becomes trmysticism:<name>.
     */
    public static final DeferredRegister<ConfiguredFeature<?, ?>> CONFIGURED_FEATURES =
            DeferredRegister.create(Registry.f_122881_, "trmysticism");

    public static final DeferredRegister<PlacedFeature> PLACED_FEATURES =
            DeferredRegister.create(Registry.f_194567_, "trmysticism");

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "trmysticism");


    // Features
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> FIRE_BLOCK_BLOB = FEATURES.register("fire_block_blob", FireBlockBlobFeature::new);
    /**
     * Each feature type is registered by constructor reference, so the instance is built when the
     * registry fills. The registry name, not the field name, is the id; for example, WIND_MOUNTAIN
     * is trmysticism:wind_mountain, backed by StoneMountainFeature.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> WATER_BLOCK_BLOB = FEATURES.register("water_block_blob", WaterBlockBlobFeature::new);
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> FLOATING_DEBRIS_SPATIAL = FEATURES.register("floating_debris_spatial", FloatingDebrisSpatialFeature::new);
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> WIND_MOUNTAIN = FEATURES.register("wind_mountain", StoneMountainFeature::new);
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> EARTH_FEATURE = FEATURES.register("earth_feature", ErodedRockMoundFeature::new);

    /**
     * Registered as ice_ore_feature; it backs ICE_ORE_BLOB_CONFIGURED, which is separate from
     * ICE_ORE_CONFIGURED below.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> ICE_ORE_BLOB_FEATURE = FEATURES.register("ice_ore_feature", IceOreBlobFeature::new);




    /**
     * Swaps blocks matched by the ICE_ORE_REPLACEABLE tag for the state taken from
     * MysticismBlocks.ICE_ORE and leaves blocks outside the tag alone. ICE_ORE.get() runs inside
     * the supplier, so the block must already be registered when configured features are built.
     */
    public static final RegistryObject<ConfiguredFeature<?, ?>> ICE_ORE_CONFIGURED = CONFIGURED_FEATURES.register("ice_ore_configured",
            () -> new ConfiguredFeature<>(
                    Feature.f_65731_, // regular ore feature
                    new OreConfiguration(
                            List.of(
                                    OreConfiguration.m_161021_(
                                            new TagMatchTest(MysticismTags.Blocks.ICE_ORE_REPLACEABLE),
                                            MysticismBlocks.ICE_ORE.get().m_49966_()
                                    )
                            ),
                            3 // vein size
                    )
            )
    );

    /**
     * The custom blob, debris, mountain and mound features take no settings, so each is wrapped
     * with an empty NoneFeatureConfiguration.
     */
    public static final RegistryObject<ConfiguredFeature<?, ?>> FIRE_BLOCK_BLOB_CONFIGURED =
            CONFIGURED_FEATURES.register("fire_block_blob_configured",
                    () -> new ConfiguredFeature<>(FIRE_BLOCK_BLOB.get(), new NoneFeatureConfiguration()));

    public static final RegistryObject<ConfiguredFeature<?, ?>> WATER_BLOCK_BLOB_CONFIGURED =
            CONFIGURED_FEATURES.register("water_block_blob_configured",
                    () -> new ConfiguredFeature<>(WATER_BLOCK_BLOB.get(), new NoneFeatureConfiguration()));

    /**
     * Wraps a vanilla feature with the shared FeatureConfiguration.f_67737_ instance. The placed
     * feature below reuses the name chorus_plant, which works because the two live in different
     * registries.
     */
    public static final RegistryObject<ConfiguredFeature<?, ?>> CHORUS_PLANT_CONFIGURED =
            CONFIGURED_FEATURES.register("chorus_plant",
                    () -> new ConfiguredFeature<>(Feature.f_65766_, FeatureConfiguration.f_67737_));

    public static final RegistryObject<ConfiguredFeature<?, ?>> FLOATING_DEBRIS_SPATIAL_CONFIGURED =
            CONFIGURED_FEATURES.register("floating_debris_spatial_configured",
                    () -> new ConfiguredFeature<>(FLOATING_DEBRIS_SPATIAL.get(), new NoneFeatureConfiguration()));

    public static final RegistryObject<ConfiguredFeature<?, ?>> ICE_ORE_BLOB_CONFIGURED =
            CONFIGURED_FEATURES.register("ice_ore_blob_configured",
                    () -> new ConfiguredFeature<>(ICE_ORE_BLOB_FEATURE.get(), new NoneFeatureConfiguration()));

    public static final RegistryObject<ConfiguredFeature<?, ?>> WIND_MOUNTAIN_CONFIGURED =
            CONFIGURED_FEATURES.register("wind_mountain_configured",
                    () -> new ConfiguredFeature<>(WIND_MOUNTAIN.get(), new NoneFeatureConfiguration()));

    public static final RegistryObject<ConfiguredFeature<?, ?>> EARTH_FEATURE_CONFIGURED =
            CONFIGURED_FEATURES.register("earth_feature_configured",
                    () -> new ConfiguredFeature<>(EARTH_FEATURE.get(), new NoneFeatureConfiguration()));


    // Placed Features

    public static final RegistryObject<PlacedFeature> CHORUS_PLANT_PLACED =
            PLACED_FEATURES.register("chorus_plant",
                    () -> new PlacedFeature(
                            CHORUS_PLANT_CONFIGURED.getHolder().get(),
                            List.of(
                                    RarityFilter.m_191900_(4), // higher = rarer
                                    InSquarePlacement.m_191715_(), // random XZ placement
                                    PlacementUtils.f_195354_, // heightmap placement for surface
                                    BiomeFilter.m_191561_() // only in biomes using this feature
                            )
                    )
            );

    /**
     * Modifiers run in list order, each feeding positions to the next. There are 75 attempts per
     * chunk, each moved to a random spot in the chunk and given a height between anchors 55 and
     * 100, then dropped unless the biome there lists this feature. Each surviving attempt places a
     * vein of size 3, and only tagged blocks are replaced.
     */
    public static final RegistryObject<PlacedFeature> ICE_ORE_PLACED = PLACED_FEATURES.register("ice_ore_placed",
            () -> new PlacedFeature(
                    ICE_ORE_CONFIGURED.getHolder().get(),
                    List.of(
                            CountPlacement.m_191628_(75),
                            InSquarePlacement.m_191715_(),
                            HeightRangePlacement.m_191692_(
                                    VerticalAnchor.m_158922_(55),
                                    VerticalAnchor.m_158922_(100)
                            ),
                            BiomeFilter.m_191561_()
                    )
            )
    );

    /**
     * Unlike the counted ore, RarityFilter with 3 runs the blob on average once every 3 chunks,
     * about 33%, before the spread and height steps. getHolder().get() throws
     * NoSuchElementException if the configured feature has no holder yet, so placed features can
     * only be built after their configured features are registered.
     */
    public static final RegistryObject<PlacedFeature> FIRE_BLOCK_BLOB_PLACED =
            PLACED_FEATURES.register("fire_block_blob_placed",
                    () -> new PlacedFeature(
                            FIRE_BLOCK_BLOB_CONFIGURED.getHolder().get(),
                            List.of(
                                    RarityFilter.m_191900_(3),
                                    InSquarePlacement.m_191715_(),
                                    PlacementUtils.f_195352_,
                                    BiomeFilter.m_191561_()
                            )
                    )
            );

    /**
     * Uses the same chain as FIRE_BLOCK_BLOB_PLACED. These entries take PlacementUtils.f_195352_
     * for height, where the chorus entry takes f_195354_.
     */
    public static final RegistryObject<PlacedFeature> WATER_BLOCK_BLOB_PLACED =
            PLACED_FEATURES.register("water_block_blob_placed",
                    () -> new PlacedFeature(
                            WATER_BLOCK_BLOB_CONFIGURED.getHolder().get(),
                            List.of(
                                    RarityFilter.m_191900_(3),
                                    InSquarePlacement.m_191715_(),
                                    PlacementUtils.f_195352_,
                                    BiomeFilter.m_191561_()
                            )
                    )
            );

    /**
     * The custom ice blob uses the rarity chain, independent of the 75-count ice ore placement.
     */
    public static final RegistryObject<PlacedFeature> ICE_ORE_BLOB_PLACED =
            PLACED_FEATURES.register("ice_ore_blob_placed",
                    () -> new PlacedFeature(
                            ICE_ORE_BLOB_CONFIGURED.getHolder().get(),
                            List.of(
                                    RarityFilter.m_191900_(3),
                                    InSquarePlacement.m_191715_(),
                                    PlacementUtils.f_195352_,
                                    BiomeFilter.m_191561_()
                            )
                    )
            );

    /**
     * Uses the same once-every-3-chunks chain as the other blobs.
     */
    public static final RegistryObject<PlacedFeature> FLOATING_DEBRIS_SPATIAL_PLACED =
            PLACED_FEATURES.register("floating_debris_spatial_placed",
                    () -> new PlacedFeature(
                            FLOATING_DEBRIS_SPATIAL_CONFIGURED.getHolder().get(),
                            List.of(
                                    RarityFilter.m_191900_(3),
                                    InSquarePlacement.m_191715_(),
                                    PlacementUtils.f_195352_,
                                    BiomeFilter.m_191561_()
                            )
                    )
            );

    /**
     * Rarity 5 makes this the rarest entry here: on average once every 5 chunks, or 20%, against
     * 25% for chorus and 33% for the rarity-3 entries.
     */
    public static final RegistryObject<PlacedFeature> WIND_MOUNTAIN_PLACED =
            PLACED_FEATURES.register("wind_mountain_placed",
                    () -> new PlacedFeature(
                            WIND_MOUNTAIN_CONFIGURED.getHolder().get(),
                            List.of(
                                    RarityFilter.m_191900_(5),
                                    InSquarePlacement.m_191715_(),
                                    PlacementUtils.f_195352_,
                                    BiomeFilter.m_191561_()
                            )
                    )
            );

    /**
     * Rarity 3 like the blobs, placed with the same f_195352_ height rule.
     */
    public static final RegistryObject<PlacedFeature> EARTH_FEATURE_PLACED =
            PLACED_FEATURES.register("earth_feature_placed",
                    () -> new PlacedFeature(
                            EARTH_FEATURE_CONFIGURED.getHolder().get(),
                            List.of(
                                    RarityFilter.m_191900_(3),
                                    InSquarePlacement.m_191715_(),
                                    PlacementUtils.f_195352_,
                                    BiomeFilter.m_191561_()
                            )
                    )
            );




    /**
     * Attaches all three registers to the given bus; without this the RegistryObjects above stay
     * empty and their get() and getHolder() lookups fail. The configured and placed suppliers call
     * get() on features and on configured features, so all three must be attached, not just
     * PLACED_FEATURES.
     */
    public static void register(IEventBus bus) {
        FEATURES.register(bus);
        CONFIGURED_FEATURES.register(bus);
        PLACED_FEATURES.register(bus);
    }
}
