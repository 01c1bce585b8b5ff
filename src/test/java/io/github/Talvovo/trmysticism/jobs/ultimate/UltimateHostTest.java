package io.github.Talvovo.trmysticism.jobs.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.function.Supplier;

/**
 * Shared steps of the ultimate jobs: the player masters the predecessors, becomes a true demon
 * lord and its EP grows, so the host offers it every skill whose meetEPRequirement accepts.
 */
abstract class UltimateHostTest extends HostTest {
    /** Masters the given skills, grows the player's EP and tells whether the ultimate was gained. */
    @SafeVarargs
    protected final boolean grow(Supplier<? extends ManasSkill> ultimate, Supplier<? extends ManasSkill>... mastered) {
        player.m_9236_().m_46469_().set(MysticismGamerules.SOUL_QUALITY_MODE, false);
        for (Supplier<? extends ManasSkill> skill : mastered) {
            ManasSkillInstance instance = skill.get().createDefaultInstance();
            instance.setMastery(skill.get().getMaxMastery());
            SkillAPI.getSkillsFrom(player).learnSkill(instance);
        }
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setTrueDemonLord(true);
            cap.setBaseMagicule(cap.getBaseMagicule() + 1_000_000, player);
        });
        TensuraEPCapability.updateEP(player, true);
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(1_000_000));
        return has(ultimate);
    }

    protected boolean has(Supplier<? extends ManasSkill> skill) {
        return SkillAPI.getSkillsFrom(player).getSkill(skill.get()).isPresent();
    }

    protected ManasSkillInstance instance(Supplier<? extends ManasSkill> skill) {
        return SkillAPI.getSkillsFrom(player).getSkill(skill.get()).orElseThrow();
    }
}
