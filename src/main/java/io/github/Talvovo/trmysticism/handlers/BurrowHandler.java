/*
 * Drives the Burrow intrinsic skill for players: on every living tick it forwards to
 * BurrowSkill.onTick, and it cancels one damage source. Both happen only while Burrow sits in a
 * skill slot and the skill instance's tag has its "Burrowing" flag set. Neither handler writes
 * that flag; both only read it from the same instance tag, so whatever turns it on controls
 * ticking and damage immunity together.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import io.github.Talvovo.trmysticism.ability.skill.intrinsic.BurrowSkill;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class BurrowHandler {
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();

        // Non-players, and levels whose f_46443_ flag is set, are dropped before any skill lookup
        // is made.
        if (!(entity instanceof Player) || entity.f_19853_.f_46443_) {
            return;
        }

        // The slot check comes first, so a Burrow skill that is owned but not slotted never ticks
        // here.
        if (TensuraSkillCapability.isSkillInSlot(entity, (ManasSkill) IntrinsicSkills.BURROW.get())){
            SkillStorage storage = SkillAPI.getSkillsFrom(entity);
            // The storage lookup can still come back empty; the Optional then skips the tick
            // without error.
            Optional<ManasSkillInstance> instanceOpt = storage.getSkill((ManasSkill) IntrinsicSkills.BURROW.get());

            instanceOpt.ifPresent(instance -> {
                CompoundTag tag = instance.getOrCreateTag();
                // getOrCreateTag gives an instance without a tag a fresh tag, so the boolean read
                // of "Burrowing" never sees a null tag.
                if(tag.m_128471_("Burrowing")) {
                    ((BurrowSkill) instance.getSkill()).onTick(instance, entity);
                }
            });
        }
    }

    @SubscribeEvent
    public static void onSuffocate(LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();

        if (!(entity instanceof Player) || entity.f_19853_.f_46443_) {
            return;
        }

        // The source is compared by reference with ==, so only that shared DamageSource constant
        // matches.
        if (event.getSource() == DamageSource.f_19310_) {
            if (TensuraSkillCapability.isSkillInSlot(entity, (ManasSkill) IntrinsicSkills.BURROW.get())) {
                SkillStorage storage = SkillAPI.getSkillsFrom(entity);
                Optional<ManasSkillInstance> instanceOpt = storage.getSkill((ManasSkill) IntrinsicSkills.BURROW.get());

                // map/orElse(false) treats a missing instance and an unset flag the same way: the
                // damage is not cancelled.
                if (instanceOpt.map(inst -> inst.getOrCreateTag().m_128471_("Burrowing")).orElse(false)) {
                    event.setCanceled(true);
                }
            }
        }
    }
}
