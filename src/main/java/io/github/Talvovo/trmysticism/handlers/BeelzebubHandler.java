/*
 * Redirects damage dealt to a subordinate onto its owning player when that owner has the Beelzebub
 * skill with the "Substitution" tag flag set. The handler runs for every hurt living entity and
 * looks up the owner. It leaves the event untouched when the source's m_19378_ is true, when a
 * Tensura source has ignore-barrier at 1.5 or more, when the owner is not a player, or when the
 * damage came from the owner.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BeelzebubHandler {
    @SubscribeEvent
    public static boolean onSubordinateHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        LivingEntity owner = SkillHelper.getSubordinateOwner(entity);
        if (owner != null && SkillUtils.hasSkill(owner, UltimateSkills.BEELZEBUB.get())) {
            ManasSkillInstance instance = SkillAPI.getSkillsFrom(owner).getSkill(UltimateSkills.BEELZEBUB.get()).get();
            if (event.getSource().m_19378_()) { return false; }
            DamageSource source = event.getSource();
            if (source instanceof TensuraDamageSource tensuraSource) {
                if (tensuraSource.getIgnoreBarrier() >= 1.5) { return false; } }
            if (owner instanceof Player player) {
                // Damage from the owner to its own subordinate is not redirected, so the owner's
                // own attacks are not turned back on them.
                if (event.getSource().m_7639_() == player) {
                    return false;
                }
                if (instance.getOrCreateTag().m_128471_("Substitution")) {
                    // The owner takes the full amount as a Tensura source without knockback. For
                    // example, 8 damage aimed at the subordinate hurts the player for 8.
                    player.m_6469_(DamageSourceHelper.turnTensura(event.getSource()).setNoKnock(), event.getAmount());
                    player.m_5661_(Component.m_237110_("tensura.skill.guardian.substitution_notification", new Object[]{event.getAmount(), entity.m_7755_()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), true);
                    // Canceling after the owner is hit leaves the subordinate unharmed; without it
                    // both would take the damage.
                    event.setCanceled(true);
                    return true; }
                return false; }
            return false; }
        return false;
    }
}
