/*
 * On each living death, credits the killer's Cultivator skill with a kill and resets a dying
 * Cultivator holder's breakthrough progress. Kills count in the MobKills tag up to a cap of 1000,
 * and a player is told once when the cap is reached. If the dead entity held the skill with its
 * Cultivating flag set, CultivationLevel goes to 0, the flag clears and mastery is set to 0.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;

import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class CultivatorHandler {

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent e) {


        // The credited killer is the entity returned by the source's m_7639_; a null or non-living
        // result skips the kill count.
        Entity deathCause = e.getSource().m_7639_();
        if (deathCause instanceof LivingEntity attacker) {
            if (SkillUtils.hasSkill(attacker, UniqueSkills.CULTIVATOR.get())) {
                SkillStorage storage = SkillAPI.getSkillsFrom(attacker);
                var instance = storage.getSkill(UniqueSkills.CULTIVATOR.get());

                // The tag is touched only when the stored instance is present, even after hasSkill
                // passed.
                if (instance.isPresent()) {
                    CompoundTag skillTag = instance.get().getOrCreateTag();

                    int kills = skillTag.m_128451_("MobKills");
                    // Example: at 999 the count becomes 1000 and the message is sent. At 1000 the
                    // check fails, so counting stops and the message is never repeated.
                    if (kills < 1000) {
                        kills++;
                        skillTag.m_128405_("MobKills", kills);

                        if (kills == 1000) {
                            if (attacker instanceof Player player) {
                                player.m_5661_(Component.m_237115_("trmysticism.skill.mode.cultivator.breakthrough.available").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                            }
                        }
                    }
                }
            }
        }

        // Both halves run for every death, so a holder killed by another holder gives a kill and
        // also loses progress.
        if (!SkillUtils.hasSkill(e.getEntity(), UniqueSkills.CULTIVATOR.get())) return;

        SkillStorage storage = SkillAPI.getSkillsFrom(e.getEntity());
        var instance = storage.getSkill(UniqueSkills.CULTIVATOR.get());

        if (instance.isPresent()) {
            CompoundTag skillTag = instance.get().getOrCreateTag();
            // Progress is reset only while Cultivating is true; a holder who dies without it loses
            // nothing, and MobKills is never reset here.
            if (skillTag.m_128471_("Cultivating")) {
                skillTag.m_128405_("CultivationLevel", 0);
                skillTag.m_128379_("Cultivating", false);

                if (e.getEntity() instanceof Player player) {
                    player.m_5661_(Component.m_237115_("trmysticism.skill.mode.cultivator.breakthrough.died").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED)), false);
                }


                // Mastery is cleared together with the cultivation level.
                instance.get().setMastery(0);
            }

        }
    }
}
