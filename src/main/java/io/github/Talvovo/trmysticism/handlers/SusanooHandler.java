/*
 * Takes a Totem of Undying away from a player who is killed by an attacker with the Susanoo
 * ultimate skill in a skill slot. On the death event, it finds the living attacker behind the
 * damage, checks that Susanoo is slotted, and removes one totem from the victim's inventory.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class SusanooHandler {
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {

        LivingEntity livingEntity = event.getEntity();


        if (!(livingEntity instanceof Player player)) {
            return;
        }


        DamageSource source = event.getSource();


        // The attacker is taken from the damage source's responsible entity. Deaths with no source
        // or a non-living source are ignored, even if Susanoo is involved in some other way.
        if (source != null && source.m_7639_() instanceof LivingEntity attacker) {


            // Having Susanoo learned is not enough; it must be in a skill slot for the totem to be
            // removed.
            if (!TensuraSkillCapability.isSkillInSlot(attacker, UltimateSkills.SUSANOO.get())) {
                return;
            }

            boolean hasTotem = player.m_150109_().m_36063_(new ItemStack(Items.f_42747_));

            // A Susanoo kill consumes a totem from the victim's inventory
            if (hasTotem) {
                // The scan stops at the first slot that holds a totem and shrinks it by one. If a
                // stack holds two, one remains in that slot.
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (stack.m_150930_(Items.f_42747_)) {
                        stack.m_41774_(1);
                        break;
                    }
                }


                // The event is set to not cancelled here, so this handler does not stop the death
                // after taking the totem.
                event.setCanceled(false);
            }
        }
    }
}
