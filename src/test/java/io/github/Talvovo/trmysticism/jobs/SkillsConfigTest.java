/*
 * Checks that values in MysticismSkillsConfig change skill behaviour while the server runs. set()
 * overrides a config entry by reflection and returns its old value. Every test that overrides an
 * entry restores it in a finally block, so later tests see the original config even when an
 * assertion fails. The tests cover the list of allowed ultimates, whether killing Ai Hoshino can
 * teach Captivator, and whether Spotlight drives players to hurt its mark.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.config.MysticismSkillsConfig;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.ForgeConfigSpec;

import org.junit.jupiter.api.Test;

/**
 * The skills config decides which ultimates may be used (an ultimate left out of
 * allowedUltimates cannot be toggled), whether killing certain creatures teaches unique skills, and
 * whether Ame no Uzume's Spotlight drives players to attack its mark.
 */
class SkillsConfigTest extends HostTest {
    /**
     * Finds the named static field of MysticismSkillsConfig, reads its
     * ForgeConfigSpec.ConfigValue, stores the new value and returns the previous one. The
     * unchecked cast relies on the caller passing the field's value type, and a missing field
     * fails the test with AssertionError.
     */
    @SuppressWarnings("unchecked")
    private static <T> T set(String name, T value) {
        try {
            Field field = MysticismSkillsConfig.class.getDeclaredField(name);
            field.setAccessible(true);
            ForgeConfigSpec.ConfigValue<T> config = (ForgeConfigSpec.ConfigValue<T>) field.get(null);
            T before = config.get();
            config.set(value);
            return before;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    void ultimateLeftOutOfTheAllowedListCannotBeUsed() {
        SkillAPI.getSkillsFrom(player).learnSkill(UltimateSkills.TAKEMIKAZUCHI.get());
        // Works on a copy, so removing "trmysticism:takemikazuchi" leaves the list returned by
        // getAllowedUltimates untouched.
        List<String> without = new ArrayList<>(MysticismSkillsConfig.getAllowedUltimates());
        without.remove("trmysticism:takemikazuchi");
        List<? extends String> before = set("ALLOWED_ULTIMATES", without);
        try {
            assertFalse(SkillDispatch.toggle(player, UltimateSkills.TAKEMIKAZUCHI.get()));
        } finally {
            set("ALLOWED_ULTIMATES", before);
        }
        // Once the list is restored the same toggle succeeds, so the missing entry alone blocked
        // it.
        assertTrue(SkillDispatch.toggle(player, UltimateSkills.TAKEMIKAZUCHI.get()));
    }

    @Test
    void withCompatibilityOffKillsTeachNothing() {
        SkillAPI.getSkillsFrom(player).learnSkill(UniqueSkills.BEWILDER.get());
        // With compatibility off, 40 Ai Hoshino each take 1,000,000 damage attributed to the
        // player, who holds Bewilder.
        Boolean before = set("SKILL_ULTIMATE_COMPATIBILITY", false);
        try {
            for (int i = 0; i < 40; i++) {
                LivingEntity ai = MysticismEntityTypes.AI_HOSHINO.get().m_20615_(server.m_129783_());
                ai.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 2);
                server.m_129783_().m_7967_(ai);
                ai.m_6469_(DamageSource.m_19344_(player), 1_000_000);
            }
        } finally {
            set("SKILL_ULTIMATE_COMPATIBILITY", before);
        }
        // The Captivator checked is this project's UniqueSkills, written in full because Tensura's
        // UniqueSkills is imported.
        assertEquals(false, SkillAPI.getSkillsFrom(player).getSkill(io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.CAPTIVATOR.get()).isPresent());
    }

    /**
     * Places the mark 3 blocks along z and a bystander one block beside it, then gives the player
     * Ame no Uzume and 1,000,000 magicule. The mode must switch to 3 before the press, and the
     * method returns the health the mark loses over the following 2 ticks.
     */
    private float spotlightedHealthAfterATick() {
        ServerPlayer mark = login("Mark");
        ServerPlayer bystander = login("Bystander");
        mark.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 3);
        bystander.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_() + 3);
        SkillAPI.getSkillsFrom(player).learnSkill(UltimateSkills.AME_NO_UZUME.get());
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(1_000_000));
        assertEquals(3, SkillDispatch.switchMode(player, UltimateSkills.AME_NO_UZUME.get(), false));
        // Fresh players' attacks charge up first.
        server.runTicks(10);
        SkillDispatch.press(player, UltimateSkills.AME_NO_UZUME.get());
        float health = mark.m_21223_();
        server.runTicks(2);
        return health - mark.m_21223_();
    }

    @Test
    void spotlightDrivesPlayersToAttackItsMark() {
        // Any positive loss means a driven player struck the mark.
        assertTrue(spotlightedHealthAfterATick() > 0.0F);
    }

    @Test
    void spotlightDrivesNoPlayerWhenTheConfigSaysNo() {
        Boolean before = set("AME_NO_UZUME_PLAYER_ATTACK", false);
        try {
            // With the entry false the mark must lose exactly 0 health.
            assertEquals(0.0F, spotlightedHealthAfterATick());
        } finally {
            set("AME_NO_UZUME_PLAYER_ATTACK", before);
        }
    }
}
