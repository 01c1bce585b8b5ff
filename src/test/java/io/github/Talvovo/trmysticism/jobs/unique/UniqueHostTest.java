package io.github.Talvovo.trmysticism.jobs.unique;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import io.github.Talvovo.trmysticism.HostTest;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Shared steps of the unique-skill jobs: the player learns a skill (or grows into it by EP), has
 * magicule to spend, and may face another player standing three blocks ahead.
 */
abstract class UniqueHostTest extends HostTest {
    /** Learns the skill through the host's storage, with magicule to spend, and returns its instance. */
    protected ManasSkillInstance learn(Supplier<? extends ManasSkill> skill) {
        SkillAPI.getSkillsFrom(player).learnSkill(skill.get());
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(100_000));
        return instance(skill);
    }

    /** Grows the player's EP so the host offers every skill whose meetEPRequirement accepts. */
    protected void growEP(double baseMagicule) {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setBaseMagicule(baseMagicule, player));
        TensuraEPCapability.updateEP(player, true);
    }

    protected boolean has(Supplier<? extends ManasSkill> skill) {
        return SkillAPI.getSkillsFrom(player).getSkill(skill.get()).isPresent();
    }

    protected ManasSkillInstance instance(Supplier<? extends ManasSkill> skill) {
        return SkillAPI.getSkillsFrom(player).getSkill(skill.get()).orElseThrow();
    }

    protected double magicule() {
        return TensuraPlayerCapability.getMagicule(player);
    }

    /** Another player three blocks ahead of the holder, in its line of sight. */
    protected ServerPlayer targetAhead() {
        ServerPlayer target = login("Veldora");
        target.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 3);
        return target;
    }

    /** Gives the entity 1000 health, so hits of hundreds leave it alive. */
    protected static <T extends LivingEntity> T tough(T entity) {
        entity.m_21051_(Attributes.f_22276_).m_22100_(1000);
        entity.m_21153_(1000);
        return entity;
    }

    protected String messages(ServerPlayer who) {
        return who.getReceivedMessages().toString();
    }
}
