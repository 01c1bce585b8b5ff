/*
 * Adds Fatal Poison to targets hit by the user's physical attacks, limited to four scorpion races
 * of this mod. meetEPRequirement decides whether a player may gain the skill: the player must be
 * one of those races and must have mastered the common Poison skill. Once mastered, the skill can
 * also be toggled, and onTouchEntity then acts while it is either slotted or toggled on. A hit
 * counter stored in the instance's tag paces how often mastery is gained.
 */
package io.github.Talvovo.trmysticism.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.IForgeRegistry;

public class LethalPoisonSkill extends Skill{
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/intrinsic/lethal_poison.png");
    }

    @Override
    public boolean meetEPRequirement(Player player, double newEP) {
        SkillStorage playerSkills = SkillAPI.getSkillsFrom(player);
        Race playerRace = TensuraPlayerCapability.getRace(player);
        // The race must equal one of the four registry entries; a null race skips the check and
        // returns false.
        if (playerRace != null && (playerRace.equals(((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.KING_SCORPION))
        || playerRace.equals(((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.KING_SCORPION_INSECTAR))
        || playerRace.equals(((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.EMPEROR_SCORPION))
        || playerRace.equals(((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.DIVINE_EMPEROR_SCORPION)))) {
            // A player without the Poison skill gets an empty Optional, which orElse turns into
            // false.
            return playerSkills.getSkill((ManasSkill) CommonSkills.POISON.get()).map(ManasSkillInstance -> ManasSkillInstance.isMastered(player)).orElse(false);
        } else
        {return false;}
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isMastered(entity);
    }

    public LethalPoisonSkill() {super(SkillType.INTRINSIC);}

    @Override
    public void onTouchEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        // Clones get no race lookup, and the condition below lets them through whatever their
        // race. Any other attacker returns early when its race is null or not one of the four.
        Race playerRace = attacker instanceof CloneEntity ? null : TensuraPlayerCapability.getRace(attacker);
        if (!(attacker instanceof CloneEntity) && (playerRace == null || (!playerRace.equals(((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.KING_SCORPION))
                && !playerRace.equals(((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.KING_SCORPION_INSECTAR))
                && !playerRace.equals(((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.EMPEROR_SCORPION))
                && !playerRace.equals(((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.DIVINE_EMPEROR_SCORPION))))) {
            return;
        }
        // Only hits whose source entity from this call is the attacker itself, and that
        // DamageSourceHelper classes as physical, apply the poison.
        if ((this.isInSlot(attacker) || instance.isToggled()) && (e.getSource()).m_7640_() == attacker && DamageSourceHelper.isPhysicalAttack(e.getSource())) {
            Level level = attacker.m_9236_();
            LivingEntity target = e.getEntity();
            // Amplifier 5 when mastered, otherwise 2; either way it lasts 200 ticks.
            int effectLevel = instance.isMastered(attacker)? 5 : 2;
            SkillHelper.checkThenAddEffectSource(target, attacker, TensuraMobEffects.FATAL_POISON.get(), 200, effectLevel);
            level.m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(), SoundEvents.f_12031_, SoundSource.PLAYERS, 1.0F, 1.0F);
            ServerLevel serverLevel = (ServerLevel) level;
            // Twenty poison bubbles are centred on the target at half its height above its
            // position.
            serverLevel.m_8767_((SimpleParticleType) TensuraParticles.POISON_BUBBLE.get(), target.m_20182_().f_82479_, target.m_20182_().f_82480_ + target.m_20206_() / 2.0D, target.m_20182_().f_82481_, 20, 0.08D, 0.08D, 0.08D, 0.15D);
            CompoundTag tag = instance.getOrCreateTag();
            // The counter holds the count before this hit. A point is added when it is a multiple
            // of 10: a fresh tag reads 0, so hits 1, 11, 21 and so on each give a point before the
            // counter is stored as time + 1.
            int time = tag.m_128451_("activatedTimes");
            if (time % 10 == 0)
                addMasteryPoint(instance, attacker);

            tag.m_128405_("activatedTimes", time + 1);
        }
    }
}
