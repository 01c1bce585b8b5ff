/*
 * Routes Forge and skill events to every MysticismSkillInstance that the involved entity has
 * learned, then pushes storage changes with syncChanges. Each handler copies the learned skills
 * with List.copyOf, fetches each instance again from storage by its skill, and calls the hook only
 * when the result is a MysticismSkillInstance. Mastery gains reach players only. Kill hooks go to
 * the entity returned by the damage source's m_7639_. Hurt hooks go to the target, the attacker
 * and the target's subordinate owner when the hit would bring m_21223_ to zero or below. Login and
 * unlock handlers move the "data" compound between the instance and its tag.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;

import io.github.Talvovo.trmysticism.ability.MysticismSkillInstance;
import io.github.Talvovo.trmysticism.event.OnSkillGainMasteryEvent;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class MysticismSkillHandler {

    @SubscribeEvent
    public static void onGainMastery(OnSkillGainMasteryEvent event){
        // Entities that are not players return here, so their mastery gains never reach the skill
        // hooks.
        if (!(event.getEntity() instanceof Player)) return;
        SkillStorage skillStorage = SkillAPI.getSkillsFrom(event.getEntity());
        // The loop walks a snapshot, so a hook that changes the learned skills does not change
        // what is being iterated.
        List<ManasSkillInstance> list = List.copyOf(skillStorage.getLearnedSkills());
        if(!list.isEmpty()) {
            for (ManasSkillInstance instance : list) {
                // The instance is looked up again in storage by its skill, and only a present
                // result that is a MysticismSkillInstance gets the hook.
                Optional<ManasSkillInstance> optional = skillStorage.getSkill(instance.getSkill());
                if (optional.isPresent()) {
                    if ((optional.get()) instanceof MysticismSkillInstance instance1)
                        instance1.onGainMastery(event.getEntity() , event);
                }
            }
            // syncChanges runs once after all hooks, and only when at least one skill was learned.
            skillStorage.syncChanges();
        }
    }

    @SubscribeEvent
    public static void onKillEntity(LivingDeathEvent event){
        // The skills consulted belong to the entity returned by the source's m_7639_, not to the
        // entity that died, and that entity must be a LivingEntity.
        if (!(event.getSource().m_7639_() instanceof LivingEntity)) return;
        LivingEntity livingEntity = (LivingEntity) event.getSource().m_7639_();

        SkillStorage skillStorage = SkillAPI.getSkillsFrom(livingEntity);
        List<ManasSkillInstance> list = List.copyOf(skillStorage.getLearnedSkills());
        for (ManasSkillInstance instance : list) {
            Optional<ManasSkillInstance> optional = skillStorage.getSkill(instance.getSkill());
            if (optional.isPresent()) {
                // Unlike onGainMastery, the hook also needs canInteractSkill(livingEntity) to
                // return true.
                if ((optional.get()) instanceof MysticismSkillInstance instance1 && instance1.canInteractSkill(livingEntity))
                    instance1.onKillEntity(livingEntity , event.getEntity() , event);
            }
        }
        // Unlike the other handlers, this one syncs even when the snapshot is empty.
        skillStorage.syncChanges();
    }

    @SubscribeEvent
    public static void onHurtEntity(LivingHurtEvent event){
        if (!(event.getSource().m_7639_() instanceof LivingEntity source)) return;
        LivingEntity target = event.getEntity();
        // owner can be null, and the subordinate block below runs only when it is not.
        LivingEntity owner = SkillHelper.getSubordinateOwner(target);

        SkillStorage targetSkillStorage = SkillAPI.getSkillsFrom(target);
        SkillStorage sourceSkillStorage = SkillAPI.getSkillsFrom(source);

        List<ManasSkillInstance> sourceSkillList = List.copyOf(sourceSkillStorage.getLearnedSkills());
        List<ManasSkillInstance> targetSkillList = List.copyOf(targetSkillStorage.getLearnedSkills());

        // The three blocks run in order: target, then source, then owner. Each block syncs only
        // its own storage.
        if (!targetSkillList.isEmpty()) {
            //Target Only
            for (ManasSkillInstance instance : targetSkillList) {
                Optional<ManasSkillInstance> optional = targetSkillStorage.getSkill(instance.getSkill());
                if (optional.isPresent()) {
                    if ((optional.get()) instanceof MysticismSkillInstance instance1 && instance1.canInteractSkill(target)){
                        // dmg is m_21223_ of the target minus the event amount. For example, 6
                        // minus 8 gives -2, so the hook fires. 6 minus 5 gives 1, so it does not.
                        // Exactly 0 also fires.
                        float dmg = target.m_21223_() - (event.getAmount());
                        if (dmg <= 0)
                            instance1.onSelfHit0HP( source , target, event);
                    }
                }
            }
            targetSkillStorage.syncChanges();
        }

        if (!sourceSkillList.isEmpty()) {
            //Source Only
            for (ManasSkillInstance instance : sourceSkillList) {
                Optional<ManasSkillInstance> optional = sourceSkillStorage.getSkill(instance.getSkill());
                if (optional.isPresent()) {
                    if ((optional.get()) instanceof MysticismSkillInstance instance1 && instance1.canInteractSkill(source))
                    {
                        // This is the same threshold test as the target block, but it runs on the
                        // attacker's skills and calls onTargetHit0HP.
                        float dmg = target.m_21223_() - (event.getAmount());
                        if (dmg <= 0)
                            instance1.onTargetHit0HP(source, target, event);
                    }
                }
            }
            sourceSkillStorage.syncChanges();
        }

        if (owner != null) {
            //Subordinate Only
            SkillStorage ownerSkillStorage = SkillAPI.getSkillsFrom(owner);
            List<ManasSkillInstance> ownerSkillList = List.copyOf(ownerSkillStorage.getLearnedSkills());
            if (!ownerSkillList.isEmpty()) {
                for (ManasSkillInstance instance : ownerSkillList) {
                    Optional<ManasSkillInstance> optional = ownerSkillStorage.getSkill(instance.getSkill());
                    if (optional.isPresent()) {
                        // Unlike the target and source blocks, this block has no canInteractSkill
                        // check.
                        if ((optional.get()) instanceof MysticismSkillInstance instance1){
                            float dmg = target.m_21223_() - (event.getAmount());
                            if (dmg <= 0)
                                instance1.onSubordinateHit0HP( source , target, owner, event);
                        }
                    }
                }
                ownerSkillStorage.syncChanges();
            }
        }
    }

    @SubscribeEvent
    public static void syncData(PlayerEvent.PlayerLoggedInEvent event){
        SkillStorage skillStorage = SkillAPI.getSkillsFrom(event.getEntity());
        List<ManasSkillInstance> list = List.copyOf(skillStorage.getLearnedSkills());
        if(!list.isEmpty()) {
            for (ManasSkillInstance instance : list) {
                Optional<ManasSkillInstance> optional = skillStorage.getSkill(instance.getSkill());
                if (optional.isPresent()) {
                    if ((optional.get()) instanceof MysticismSkillInstance instance1) {
                        // The tag's "data" entry, read through m_128469_, is handed to setData,
                        // and getData is then written back under "data" with m_128365_.
                        instance1.setData(((MysticismSkillInstance) optional.get()).getOrCreateTag().m_128469_("data"));
                        instance1.getOrCreateTag().m_128365_("data" , instance1.getData());
                    }
                }
            }
            skillStorage.syncChanges();
        }
    }

    @SubscribeEvent
    public static void attachData(UnlockSkillEvent event){
        // On unlock, the tag is written only when getData is not null. A null leaves the tag as it
        // was.
        if (event.getSkillInstance() instanceof MysticismSkillInstance instance)
            if (instance.getData() != null)
                instance.getOrCreateTag().m_128365_("data" , instance.getData());
    }
}
