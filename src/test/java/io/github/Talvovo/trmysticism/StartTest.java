/*
 * Checks, on the fresh server and player HostTest starts for each test, that loading the mod fills
 * its registries. It asserts exact or minimum counts of the mod's own entries, a few named
 * entries, an enabled game rule and both realm levels. It also asserts that every target of every
 * mixin config has mixins applied.
 */
package io.github.Talvovo.trmysticism;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;
import io.github.Talvovo.trmysticism.registry.items.MysticismWeaponItems;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

/**
 * The host loads the mod through TensuraMysticism and the mod's registries hold their entries.
 */
class StartTest extends HostTest {
    /**
     * Counts only entries whose key's m_135827_ is trmysticism, so the host's and other mods'
     * entries don't count.
     */
    private static <T> long ours(IForgeRegistry<T> registry) {
        return registry.getValues().stream().map(registry::getKey).filter(id -> id.m_135827_().equals("trmysticism")).count();
    }

    @Test
    void modLoadsAndRegistersItsContent() {
        assertNotNull(ModLoader.get().getMod("trmysticism"));
        // An exact count, so adding or removing any race of this mod fails this line. Skills,
        // entity types and effects only have lower bounds.
        assertEquals(163, ours(TensuraRaces.RACE_REGISTRY.get()));
        assertTrue(ours(SkillAPI.getSkillRegistry()) > 70);
        assertNotNull(SkillAPI.getSkillRegistry().getValue(new ResourceLocation("trmysticism", "tsukuyomi")));
        assertNotNull(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_SPIRIT));
        // The registry lookup must return the same skill the registry object holds.
        assertEquals(UltimateSkills.GILGAMESH.get(), SkillAPI.getSkillRegistry().getValue(new ResourceLocation("trmysticism", "gilgamesh")));
        assertTrue(ours(ForgeRegistries.ENTITY_TYPES) > 20);
        assertNotNull(ForgeRegistries.ENTITY_TYPES.getKey(MysticismEntityTypes.OKAMI.get()));
        assertNotNull(ForgeRegistries.ITEMS.getKey(MysticismWeaponItems.ANTI_MATERIAL_SNIPER_RIFLE.get()));
        assertTrue(ours(ForgeRegistries.MOB_EFFECTS) > 20);
        // The game rules and the realm levels are in place on a new server.
        assertTrue(player.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION));
        // Both keys from MysticismDimensions must resolve to a level on this server.
        assertNotNull(server.m_129880_(MysticismDimensions.ELEMENTAL_REALM));
        assertNotNull(server.m_129880_(MysticismDimensions.FANTASY_WORLD));
        // Mixin's audit loads every target left; each target of the mod's config then carries its
        // mixins, e.g. the host's common elementals now include light.
        MixinEnvironment.getCurrentEnvironment().audit();
        // Each target is the assertion message, so a failure names the class that has no mixins.
        for (Config config : Mixins.getConfigs())
            for (String target : config.getConfig().getTargets())
                assertFalse(Mixins.getMixinsForClass(target).isEmpty(), target);
        assertTrue(MagicElemental.getCommonElementals().contains(MagicElemental.LIGHT));
    }
}
