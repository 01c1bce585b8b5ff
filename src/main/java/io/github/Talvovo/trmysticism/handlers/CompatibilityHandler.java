/*
 * On each death, and only while the skill-ultimate compatibility option is on, the killer gets a
 * small chance to learn a paired unique skill. A player killer who learns it also receives a gold
 * acquire message. Three victim types are handled. Killing AiHoshinoEntity can grant Captivator to
 * a Bewilder holder, and killing KiraraMizutaniEntity can grant Bewilder to a Captivator holder.
 * Killing a royal or royal-lord orc can grant Guardian to a Gourmet holder, or Gourmet to a
 * Guardian holder. Rolls use the victim's random source, and the message is sent only when
 * SkillUtils.learnSkill returns true.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.unique.GourmetSkill;
import com.github.manasmods.tensura.ability.skill.unique.GuardianSkill;
import com.github.manasmods.tensura.entity.OrcEntity;
import com.github.manasmods.tensura.entity.human.KiraraMizutaniEntity;
import com.github.manasmods.tensura.entity.variant.OrcVariant;

import io.github.Talvovo.trmysticism.config.MysticismSkillsConfig;
import io.github.Talvovo.trmysticism.entity.AiHoshinoEntity;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CompatibilityHandler {
    @SubscribeEvent
    public static void uniqueSkillDrop(LivingDeathEvent event) {
        if (!MysticismSkillsConfig.getSkillUltimateCompatibility()) {
            return;
        }
        LivingEntity entity = event.getEntity();
        // Drops happen only when the source's m_7639_ entity is living; a null there fails the
        // instanceof and the handler does nothing.
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof LivingEntity livingAttacker) {
            SkillStorage attackerStorage = SkillAPI.getSkillsFrom(livingAttacker);
            Skill skill;
            if (entity instanceof AiHoshinoEntity) {
                skill = UniqueSkills.CAPTIVATOR.get();
                // The conditions short-circuit in order: Captivator not yet owned, Bewilder owned,
                // the roll against 100 coming out below 5, and only then learnSkill. So learning
                // is attempted only after the roll succeeds.
                if (attackerStorage.getSkill(skill).isEmpty() && attackerStorage.getSkill(com.github.manasmods.tensura.registry.skill.UniqueSkills.BEWILDER.get()).isPresent() && entity.m_217043_().m_188503_(100) < 5 && SkillUtils.learnSkill(livingAttacker, skill)) {
                    // Only players get the acquire message; any other living killer learns the
                    // skill silently.
                    if (livingAttacker instanceof Player player) {
                        player.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{skill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    }
                }
            } else if (entity instanceof KiraraMizutaniEntity) {
                skill = com.github.manasmods.tensura.registry.skill.UniqueSkills.BEWILDER.get();
                // This mirrors the Ai Hoshino branch with the two skills swapped: a killer that
                // has Captivator but lacks Bewilder can gain Bewilder.
                if (attackerStorage.getSkill(skill).isEmpty() && attackerStorage.getSkill(UniqueSkills.CAPTIVATOR.get()).isPresent() && entity.m_217043_().m_188503_(100) < 5 && SkillUtils.learnSkill(livingAttacker, skill)) {
                    if (livingAttacker instanceof Player player) {
                        player.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{skill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    }
                }
            } else if (entity instanceof OrcEntity) {
                OrcEntity orc = (OrcEntity) entity;
                // Any orc variant other than ROYAL or ROYAL_LORD ends the handler with no roll.
                if (!orc.getVariant().equals(OrcVariant.ROYAL) && !orc.getVariant().equals(OrcVariant.ROYAL_LORD)) {
                    return;
                }

                // A killer that already has both Guardian and Gourmet is skipped before any roll.
                if (attackerStorage.getSkill(com.github.manasmods.tensura.registry.skill.UniqueSkills.GUARDIAN.get()).isPresent() && attackerStorage.getSkill(com.github.manasmods.tensura.registry.skill.UniqueSkills.GOURMET.get()).isPresent()) {
                    return;
                }

                // Gourmet holders roll for Guardian and then return even when the roll fails, so
                // they never fall through to the Guardian branch below.
                if (attackerStorage.getSkill(com.github.manasmods.tensura.registry.skill.UniqueSkills.GOURMET.get()).isPresent()) {
                    if (entity.m_217043_().m_188500_() < 0.05) {
                        // Guardian's absence is not checked here, but the both-skills return above
                        // already guarantees it for anyone reaching this line.
                        if (SkillUtils.learnSkill(livingAttacker, (ManasSkill) com.github.manasmods.tensura.registry.skill.UniqueSkills.GUARDIAN.get())) {
                            if (livingAttacker instanceof Player player) {
                                player.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{((GuardianSkill) com.github.manasmods.tensura.registry.skill.UniqueSkills.GUARDIAN.get()).getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                            }
                        }
                    }
                    return;
                }

                // Only a killer with Guardian and without Gourmet reaches this point; it rolls for
                // Gourmet against the same 0.05 threshold.
                if (attackerStorage.getSkill(com.github.manasmods.tensura.registry.skill.UniqueSkills.GUARDIAN.get()).isPresent()) {
                    if (entity.m_217043_().m_188500_() < 0.05) {
                        if (SkillUtils.learnSkill(livingAttacker, (ManasSkill) com.github.manasmods.tensura.registry.skill.UniqueSkills.GOURMET.get())) {
                            if (livingAttacker instanceof Player player) {
                                player.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{((GourmetSkill) com.github.manasmods.tensura.registry.skill.UniqueSkills.GOURMET.get()).getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                            }
                        }
                    }
                }
            }

        }
    }
}
