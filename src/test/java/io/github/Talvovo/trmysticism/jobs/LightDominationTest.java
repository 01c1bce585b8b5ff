/*
 * Checks two skills on the shared player against an orc placed ahead of it with 1000 max health
 * and 1000 health. Light Domination is pressed and released, and its LightArrowProjectile results
 * are inspected. Light and Heat Domination is held across ticks, and its BreathEntity results,
 * magicule and mastery are inspected. Magicule is set directly before each cast, so the cost can
 * be read as the difference.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.magic.breath.BreathEntity;
import com.github.manasmods.tensura.entity.OrcEntity;
import com.github.manasmods.tensura.entity.projectile.LightArrowProjectile;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import java.util.List;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * Releasing Light Domination fires a ring of light arrows that converge on the target;
 * holding Light and Heat Domination in its first mode breathes black flame on what is ahead.
 */
class LightDominationTest extends HostTest {
    /** The player (looking along +z) learns the skill with the given mastery and faces an orc 6 blocks ahead. */
    private OrcEntity learnFacingAnOrc(ManasSkill skill, int mastery, double magicule) {
        ManasSkillInstance instance = skill.createDefaultInstance();
        instance.setMastery(mastery);
        SkillAPI.getSkillsFrom(player).learnSkill(instance);
        // A missing capability leaves magicule unchanged, and the cost asserts then fail.
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(magicule));
        OrcEntity orc = TensuraEntityTypes.ORC.get().m_20615_(server.m_129783_());
        orc.m_21051_(Attributes.f_22276_).m_22100_(1000);
        orc.m_21153_(1000);
        orc.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 6);
        server.m_129783_().m_7967_(orc);
        return orc;
    }

    private List<LightArrowProjectile> arrows() {
        return server.m_129783_().m_45976_(LightArrowProjectile.class, player.m_20191_().m_82400_(10));
    }

    private void pressAndRelease(ManasSkill skill) {
        SkillDispatch.press(player, skill);
        SkillDispatch.release(player, skill);
    }

    @Test
    void releaseFiresARingOfTenArrowsAtTheTarget() {
        OrcEntity orc = learnFacingAnOrc(ExtraSkills.LIGHT_DOMINATION.get(), 0, 10_000);
        pressAndRelease(ExtraSkills.LIGHT_DOMINATION.get());
        // Going from 10,000 to 2,000 means one release cost 8,000, which is ten arrows at their
        // 800 MP cost each.
        assertEquals(2_000, TensuraPlayerCapability.getMagicule(player));
        List<LightArrowProjectile> arrows = arrows();
        assertEquals(10, arrows.size());
        for (LightArrowProjectile arrow : arrows) {
            assertEquals(60.0F, arrow.getDamage());
            assertEquals(800.0, arrow.getMpCost());
            // Each arrow must start 3 blocks from the player's m_146892_ point. Its normalised
            // velocity must have a dot product of 1 with the normalised line to the orc, so it
            // points straight at the orc.
            assertEquals(3.0, arrow.m_20182_().m_82554_(player.m_146892_()), 1.0E-4);
            Vec3 toTarget = orc.m_146892_().m_82546_(arrow.m_20182_()).m_82541_();
            assertEquals(1.0, arrow.m_20184_().m_82541_().m_82526_(toTarget), 1.0E-4);
        }
        server.runTicks(5);
        // After 5 ticks, at least one arrow's 60 damage must have reached the orc.
        assertTrue(orc.m_21223_() <= 1000 - 60);
    }

    @Test
    void masteredCastsFireTwoRingsAndAShortPurseFiresNone() {
        learnFacingAnOrc(ExtraSkills.LIGHT_DOMINATION.get(), 100, 7_999);
        pressAndRelease(ExtraSkills.LIGHT_DOMINATION.get());
        // At mastery 100, 7,999 magicule is one short of 8,000 and fires nothing, while exactly
        // 8,000 fires 20 arrows.
        assertEquals(0, arrows().size());
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(8_000));
        pressAndRelease(ExtraSkills.LIGHT_DOMINATION.get());
        assertEquals(20, arrows().size());
    }

    private List<BreathEntity> breaths() {
        return server.m_129783_().m_45976_(BreathEntity.class, player.m_20191_().m_82400_(10));
    }

    @Test
    void holdingTheFirstModeBreathesFlameOnWhatIsAhead() {
        ManasSkill skill = ExtraSkills.LIGHT_AND_HEAT_DOMINATION.get();
        OrcEntity orc = learnFacingAnOrc(skill, 0, 1_000);
        // The orc is moved to 3 blocks ahead, half the distance used for the arrow tests.
        orc.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 3);
        SkillDispatch.press(player, skill);
        server.runTicks(101);
        List<BreathEntity> breaths = breaths();
        assertEquals(1, breaths.size());
        // At mastery 0 the breath deals 10 damage; the mastered case below expects 20.
        assertEquals(10.0F, breaths.get(0).getDamage());
        assertTrue(orc.m_21223_() < 1000);
        // Magicule is paid every 20 ticks held from the first (held ticks 0 to 100), a mastery point earned every 100.
        assertEquals(1_000 - 6 * 50, TensuraPlayerCapability.getMagicule(player));
        assertEquals(1, SkillAPI.getSkillsFrom(player).getSkill(skill).orElseThrow().getMastery());
    }

    @Test
    void theBreathNeedsTheFirstModeAndMagiculeAndDoublesOnceMastered() {
        ManasSkill skill = ExtraSkills.LIGHT_AND_HEAT_DOMINATION.get();
        learnFacingAnOrc(skill, 100, 0);
        // With mastery 100 but no magicule, a 30-tick hold spawns no breath.
        SkillDispatch.press(player, skill);
        server.runTicks(30);
        assertEquals(0, breaths().size());

        SkillDispatch.release(player, skill);
        // After a release and a refill to 1,000, the same hold gives a breath of 20 damage, double
        // the unmastered 10.
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(1_000));
        SkillDispatch.press(player, skill);
        server.runTicks(30);
        assertEquals(20.0F, breaths().get(0).getDamage());

        SkillDispatch.release(player, skill);
        // switchMode moves off the first mode. After 10 idle ticks, a new 30-tick hold must find
        // no breath at all.
        SkillDispatch.switchMode(player, skill, false);
        server.runTicks(10);
        SkillDispatch.press(player, skill);
        server.runTicks(30);
        assertEquals(0, breaths().size());
    }
}
