package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.ability.SkillUtils;

import io.github.Talvovo.trmysticism.entity.skill.ShadowSoulEntity;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class ShadowSoulHandler {

    /**
     * A mob killed by a holder of Plunderer or Vainglory leaves a shadow soul with its data where
     * it died, which Shadow Warrior (mode 1) turns into a shadow subordinate.
     */
    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        if (event.getEntity() instanceof Mob mob && event.getSource().m_7639_() instanceof LivingEntity killer) {
            if (SkillUtils.hasSkill(killer, UniqueSkills.PLUNDERER.get()) || SkillUtils.hasSkill(killer, UniqueSkills.VAINGLORY.get())) {
                ShadowSoulEntity soul = new ShadowSoulEntity(mob.f_19853_, mob.m_20183_());
                soul.setOriginalMobData(mob);
                mob.f_19853_.m_7967_(soul);
            }
        }
    }
}
