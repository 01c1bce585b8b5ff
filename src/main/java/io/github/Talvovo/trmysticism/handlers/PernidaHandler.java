/*
 * Implements two effects for the PERNIDA ultimate skill when it is learned and in a slot. When the
 * holder is attacked by a living entity with more current EP, the holder gets STRENGTHEN and the
 * f_19606_ effect, with levels scaled by the ratio of their EP. Every attack event, with or
 * without the skill, gives the attacked entity INCOMBAT if m_6084_ is true. In the Pre mastery
 * event, holders get 5 more gained mastery, which OnSkillGainMasteryHandler then adds to the new
 * mastery.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import io.github.Talvovo.trmysticism.event.OnSkillGainMasteryEvent;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class PernidaHandler {

    @SubscribeEvent
    public static void OrganicEvolution(LivingAttackEvent event){
        Entity entity = event.getSource().m_7639_();
        if (SkillAPI.getSkillsFrom(event.getEntity()).getSkill(UltimateSkills.PERNIDA.get()).isPresent()){
            ManasSkill pernida = SkillAPI.getSkillsFrom(event.getEntity()).getSkill(UltimateSkills.PERNIDA.get()).get().getSkill();
            if (TensuraSkillCapability.isSkillInSlot(event.getEntity(), pernida)) {
                if (entity instanceof LivingEntity attacker){
                    LivingEntity user = event.getEntity();
                    SkillStorage storage = SkillAPI.getSkillsFrom(user);
                    if (!storage.getSkill(UltimateSkills.PERNIDA.get()).isEmpty()) {
                        double opponentEP = TensuraEPCapability.getCurrentEP(attacker);
                        double userEP = TensuraEPCapability.getCurrentEP(user);
                        // Buffs apply only when the attacker's current EP is strictly greater than
                        // the user's.
                        if (opponentEP > userEP) {
                            double percentage = (userEP / opponentEP * 100);
                            // Example: user EP 800 and attacker EP 1000 give 80 percent, and
                            // 80/10/2 is 4. That yields strengthen floor(12)-1 = 11 and resistance
                            // floor(4)-1 = 3. At 30 percent the value is 1.5, so strengthen is 3
                            // and resistance is 0.
                            int strengthenLvL = (int) Math.floor(3 * (percentage / 10 / 2)) - 1;
                            int resistanceLvL = (int) Math.floor(1 * (percentage / 10 / 2)) - 1;
                            // Each effect is added only when its level is above 0, with a duration
                            // of 1000 ticks.
                            if (strengthenLvL > 0)
                                user.m_7292_(new MobEffectInstance(TensuraMobEffects.STRENGTHEN.get(), 1000, strengthenLvL));
                            if (resistanceLvL > 0)
                                user.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 1000, resistanceLvL));
                        }
                    }
                }
            }
        }
        // This runs for every attack event, whether or not the PERNIDA branch ran.
        if (event.getEntity().m_6084_())
            event.getEntity().m_7292_(new MobEffectInstance(MysticismMobEffects.INCOMBAT.get(), 1000 , 0 ,false, false , false));
    }

    @SubscribeEvent
    public static void AdaptiveObservation(OnSkillGainMasteryEvent.Pre event){
        if (SkillAPI.getSkillsFrom(event.getEntity()).getSkill(UltimateSkills.PERNIDA.get()).isPresent()){
            ManasSkill pernida = SkillAPI.getSkillsFrom(event.getEntity()).getSkill(UltimateSkills.PERNIDA.get()).get().getSkill();
            if (TensuraSkillCapability.isSkillInSlot(event.getEntity(), pernida))
                event.setGainedMastery(event.getGainedMastery() + 5);
        }
    }

}
