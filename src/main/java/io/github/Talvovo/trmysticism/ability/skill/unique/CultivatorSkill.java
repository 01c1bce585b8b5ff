/*
 * Implements a unique skill that adds flat damage to empty-handed hits and offers a single pressed
 * breakthrough action. The breakthrough needs at least 1000 MobKills in the instance tag. It then
 * resets that count, sets the Cultivating flag, applies two 6000-tick effects and a 3600 cooldown,
 * and starts a timer keyed by "Cultivator_" plus the entity's m_20148_(). When the timer fires, it
 * completes the cultivation on the live skill instance. Cultivating is shared state: onPressed
 * sets it, the timer clears it, and canIgnoreCoolDown reads it.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import io.github.Talvovo.trmysticism.util.TimerUtils;

import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.Nullable;

public class CultivatorSkill extends Skill {

    public CultivatorSkill() {
        super(SkillType.UNIQUE);
    }

    @Nullable
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/cultivator.png");
    }

    @Override
    public double getObtainingEpCost() {
        // Costs 80000 EP to obtain.
        return 80000;
    }




    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent event) {
        // The bonus applies only when both m_21205_() and m_21206_() pass m_41619_(), and it is a
        // flat +100 when mastered or +50 otherwise.
        if (attacker.m_21205_().m_41619_() && attacker.m_21206_().m_41619_()) {
            if (instance.isMastered(attacker)) {
                event.setAmount(event.getAmount() + 100.0F);
            } else {
                event.setAmount(event.getAmount() + 50.0F);
            }
        }

    }

    /**
     * Offers one mode, so getModeName ignores its argument.
     */
    public int modes() {
        return 1;
    }

    @Override
    public Component getModeName(int mode) {
        return Component.m_237115_("trmysticism.skill.mode.cultivator.breakthrough");
    }

    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        // Ignores the cooldown while Cultivating is set; reading the flag also creates the tag if
        // it is missing.
        return instance.getOrCreateTag().m_128471_("Cultivating");
    }


    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        // A flag whose timer was lost, as in a server restart, is cleared, so it no longer blocks
        // a new breakthrough.
        if (!TimerUtils.getOrCreateTimer("Cultivator_" + entity.m_20148_()).isActive()) tag.m_128379_("Cultivating", false);
        if (tag.m_128471_("Cultivating")) {
            if (entity instanceof Player) {
                Player player = (Player)entity;
                player.m_5661_(Component.m_237115_("trmysticism.skill.mode.cultivator.breakthrough.already_cultivating").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)), false);
            }

        } else {
            // With 640 kills, for example, the message reports 360 more needed.
            int mobKills = tag.m_128451_("MobKills");
            if (mobKills < 1000) {
                if (entity instanceof Player) {
                    Player player = (Player)entity;
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.cultivator.breakthrough.not_enough_kills", new Object[]{1000 - mobKills}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }


            } else {
                // A non-player with enough kills gets no breakthrough and keeps its kill count.
                if (entity instanceof Player) {
                    Player player = (Player)entity;
                    // The kill count is reset and the flag set before the timer is scheduled, so a
                    // second press in the meantime hits the already-cultivating branch.
                    tag.m_128405_("MobKills", 0);
                    tag.m_128379_("Cultivating", true);
                    player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    player.m_5661_(Component.m_237115_("trmysticism.skill.mode.cultivator.breakthrough.cultivation_started").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                    // Both effects last 6000 ticks to match the timer, and the timer callback
                    // removes them early if the cultivation completes.
                    player.m_7292_(new MobEffectInstance(TensuraMobEffects.STRENGTHEN.get(), 6000, 14, false, false, true));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 6000, 2, false, false, true));
                    // The 3600 cooldown is shorter than the cultivation, but it is ignored anyway
                    // while Cultivating stays true.
                    instance.setCoolDown(3600);
                    TimerUtils.Timer timer = TimerUtils.getOrCreateTimer("Cultivator_" + player.m_20148_());
                    // After 6000 ticks this raises CultivationLevel by one, grants 100 mastery and
                    // clears Cultivating. A relog replaces the player and its skill, so both are
                    // looked up again then; a cultivation that death has ended gives nothing.
                    timer.start(6000, () -> {
                        Player holder = Objects.requireNonNullElse(player.m_20194_().m_6846_().m_11259_(player.m_20148_()), player);
                        ManasSkillInstance live = SkillAPI.getSkillsFrom(holder).getSkill(this).orElse(instance);
                        CompoundTag liveTag = live.getOrCreateTag();
                        if (liveTag.m_128471_("Cultivating")) {
                            liveTag.m_128405_("CultivationLevel", liveTag.m_128451_("CultivationLevel") + 1);
                            holder.m_5661_(Component.m_237110_("trmysticism.skill.mode.cultivator.breakthrough.broken_through", new Object[]{liveTag.m_128451_("CultivationLevel")}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                            this.addMasteryPoint(live, holder, 100);
                            liveTag.m_128379_("Cultivating", false);
                            holder.m_21195_(TensuraMobEffects.STRENGTHEN.get());
                            holder.m_21195_(MobEffects.f_19606_);
                        }
                        // These calls run whether or not the flag was still set, so the timer is
                        // reset and stopped even for a cultivation that had ended.
                        timer.reset();
                        timer.stop();
                    });
                }
            }
        }
    }
}
