/*
 * Checks unique skills gained through EP growth and the shadow entities that Plunderer and
 * Vainglory work with. master learns a skill already at its maximum mastery. Growth to a base
 * magicule of 200,000 grants the follow-on skill only after that: after a plain learn the same
 * growth grants nothing. ownedShadowAhead spawns a shadow owned by the player three blocks ahead
 * and tilts the player's view down toward it, so later presses aim at it.
 */
package io.github.Talvovo.trmysticism.jobs.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.OrcEntity;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.entity.skill.ShadowSoulEntity;
import io.github.Talvovo.trmysticism.entity.skill.ShadowSubordinateEntity;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * The unique skills one grows into by mastering another
 * (Thrower, Plunderer) as EP grows, and the shadows Plunderer and Vainglory keep.
 */
class UniqueGrowthTest extends UniqueHostTest {
    /**
     * Base magicule given to growEP; the same value grants Melancholy and Vainglory after mastery
     * and withholds Melancholy without it.
     */
    private static final double EP = 200_000;

    private void master(Supplier<? extends ManasSkill> skill) {
        // A default instance set to getMaxMastery and then learned puts the skill in already
        // mastered, which growth needs.
        ManasSkillInstance instance = skill.get().createDefaultInstance();
        instance.setMastery(skill.get().getMaxMastery());
        SkillAPI.getSkillsFrom(player).learnSkill(instance);
    }

    private ShadowSubordinateEntity ownedShadowAhead() {
        ShadowSubordinateEntity shadow = MysticismEntityTypes.SHADOW_SUBORDINATE.get().m_20615_(server.m_129783_());
        shadow.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 3);
        // The player is made its owner, so Plunderer's storage mode treats the shadow as the
        // player's own.
        shadow.m_21828_(player);
        // As Shadow Warrior raises it: a majin, needing no air.
        TensuraEPCapability.setMajin(shadow, true);
        // Added to the world only after the owner and majin flag are set, so it enters already set
        // up.
        server.m_129783_().m_7967_(shadow);
        // The shadow is a block tall: the holder looks down at it.
        player.m_146926_(20.0F);
        return shadow;
    }

    @Test
    void melancholyComesWithAMasteredThrowerAndItsGriefBlindsAndWeakens() {
        master(UniqueSkills.THROWER);
        growEP(EP);
        // Gained by EP it starts in learning (negative mastery); the holder has trained it up.
        instance(io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.MELANCHOLY).setMastery(0);
        ServerPlayer target = targetAhead();
        ManasSkill melancholy = io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.MELANCHOLY.get();
        // Two forward switches from mode 1; only the second result, 3, is checked.
        SkillDispatch.switchMode(player, melancholy, false);
        assertEquals(3, SkillDispatch.switchMode(player, melancholy, false));
        // Magicule is reset to 100,000 after growth, so the press's cost shows as a drop below it.
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(100_000));
        assertTrue(SkillDispatch.press(player, melancholy));
        assertTrue(magicule() < 100_000);
        // Grief must leave the target with both the blinding and the weakening effect.
        assertTrue(target.m_21023_(MobEffects.f_19610_));
        assertTrue(target.m_21023_(MobEffects.f_19613_));
    }

    @Test
    void withoutThrowerGrowingDoesNotGiveMelancholy() {
        // Learned plainly, without mastery, so the same growth must withhold Melancholy.
        SkillAPI.getSkillsFrom(player).learnSkill(UniqueSkills.THROWER.get());
        growEP(EP);
        assertFalse(has(io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.MELANCHOLY));
    }

    @Test
    void plundererShadowStorageBagsAnOwnedShadow() {
        learn(io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.PLUNDERER);
        ShadowSubordinateEntity shadow = ownedShadowAhead();
        ManasSkill plunderer = io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.PLUNDERER.get();
        // One forward switch reaches mode 2, Shadow Storage.
        assertEquals(2, SkillDispatch.switchMode(player, plunderer, false));
        assertTrue(SkillDispatch.press(player, plunderer));
        // The shadow must be removed from the world and replaced by a Shadow Storage item in the
        // inventory.
        assertTrue(shadow.m_213877_());
        assertTrue(player.m_150109_().m_36063_(new ItemStack(TensuraMaterialItems.SHADOW_STORAGE.get())));
    }

    @Test
    void aMobKilledByAPlundererHolderLeavesASoulThatShadowWarriorRaises() {
        learn(io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.PLUNDERER);
        OrcEntity orc = TensuraEntityTypes.ORC.get().m_20615_(server.m_129783_());
        orc.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 3);
        server.m_129783_().m_7967_(orc);
        orc.m_6469_(DamageSource.m_19344_(player), 1_000_000);
        // The kill must leave a soul within a block of the orc; get(0) throws if none was found,
        // failing the test.
        ShadowSoulEntity soul = server.m_129783_().m_6443_(ShadowSoulEntity.class, orc.m_20191_().m_82400_(1), e -> true).get(0);
        // The view is tilted down as for the shadow, so the press aims at the soul lying at ground
        // level.
        player.m_146926_(20.0F);
        // Mode 1, Shadow Warrior, aimed at the soul.
        assertTrue(SkillDispatch.press(player, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.PLUNDERER.get()));
        assertTrue(soul.m_213877_());
        // The raised shadow appears where the soul was and must be owned by the killer.
        ShadowSubordinateEntity shadow = server.m_129783_().m_6443_(ShadowSubordinateEntity.class, orc.m_20191_().m_82400_(1), e -> true).get(0);
        assertTrue(shadow.m_21830_(player));
    }

    @Test
    void vaingloryComesWithAMasteredPlundererAndLendsItsShadowsTheSunByDay() {
        master(io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.PLUNDERER);
        growEP(EP);
        assertTrue(has(io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.VAINGLORY));
        ShadowSubordinateEntity shadow = ownedShadowAhead();
        // Day time 1000 counts as day; one tick lets Vainglory lend the shadow its solar boost.
        server.m_129783_().setDayTime(1000);
        server.runTicks(1);
        assertTrue(shadow.m_21023_(MysticismMobEffects.SOLAR_BOOST.get()));
    }
}
