/*
 * Forge event handlers that lock skills while an entity is disguised and clean up after display
 * entities. The three skill handlers cancel activation, tick and cooldown-update events when the
 * entity's persistent data has the "disguise" flag set, and exempt only skills whose tag has
 * "disguise_skill" set. For entities flagged "is_display", drops are discarded, and on a
 * server-side death the owner named by "ownerID" has two prison_of_lies entries cleared from its
 * Xezbeth skill tag. No state is kept between events.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.SkillActivationEvent;
import com.github.manasmods.manascore.api.skills.event.SkillCooldownUpdateEvent;
import com.github.manasmods.manascore.api.skills.event.SkillTickEvent;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class XezbethHandler {


    /**
     * A skill whose tag is null is never cancelled here, while a tagged skill without the
     * disguise_skill flag reads as false and is blocked.
     */
    @SubscribeEvent
    public static void lockSkillsActivation(SkillActivationEvent event) {
        if (event.getEntity().getPersistentData().m_128471_("disguise")) {
            if (event.getSkillInstance().getTag() != null) {
                if (!event.getSkillInstance().getTag().m_128471_("disguise_skill")) {
                    event.setCanceled(true);
                }
            }
        }
    }

    /**
     * Same rule as for activation, so per-tick events of non-disguise skills are cancelled while
     * the flag is set.
     */
    @SubscribeEvent
    public static void lockSkillsTick(SkillTickEvent event) {
        if (event.getEntity().getPersistentData().m_128471_("disguise")) {
            if (event.getSkillInstance().getTag() != null) {
                if (!event.getSkillInstance().getTag().m_128471_("disguise_skill")) {
                    event.setCanceled(true);
                }
            }
        }
    }

    /**
     * Same rule again, applied to cooldown updates of the locked skills.
     */
    @SubscribeEvent
    public static void lockSkills(SkillCooldownUpdateEvent event) {
        if (event.getEntity().getPersistentData().m_128471_("disguise")) {
            if (event.getSkillInstance().getTag() != null) {
                if (!event.getSkillInstance().getTag().m_128471_("disguise_skill")) {
                    event.setCanceled(true);
                }
            }
        }
    }
    /**
     * Both empties the drop list and cancels the event.
     */
    @SubscribeEvent
    public static void cancelDisplayDrops(LivingDropsEvent event) {
        if (event.getEntity().getPersistentData().m_128471_("is_display")) {
            event.getDrops().clear();
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void removeDisplayDataFromXezbeth(LivingDeathEvent event){
        LivingEntity entity = event.getEntity();
        // Runs only on the server side, so the client's copy of the death is ignored.
        if(entity.m_9236_().f_46443_)return;
        if(!entity.getPersistentData().m_128471_("is_display"))return;
        UUID playerUUID = entity.getPersistentData().m_128342_("ownerID");
        // The owner is looked up in the dead entity's own level, so nothing is cleared if that
        // player is not present there.
        Player owner = entity.f_19853_.m_46003_(playerUUID);
        if(owner != null){
            SkillStorage ownerStorage = SkillAPI.getSkillsFrom(owner);
            Optional<ManasSkillInstance> xezbeth = ownerStorage.getSkill((ManasSkill) UltimateSkills.XEZBETH.get());
            if(xezbeth.isPresent()){
                xezbeth.get().getOrCreateTag().m_128473_("prison_of_lies_skills");
                xezbeth.get().getOrCreateTag().m_128473_("prison_of_lies_nbt");
            }
        }
    }
}
