/*
 * Implements a two-mode unique skill. Mode 1 opens a timed window in which each physical hit by
 * the user grows in damage. Mode 2 records a player's per-tick action frames for a set period and
 * then replays them. Separately, while the skill is toggled, each physical hit strikes the target
 * a second time. onPressed opens the window or starts recording, and timer callbacks close them.
 * onDamageEntity reads the same static UUID set, and the RecursionDepth counter in the instance
 * tag that the mode 1 timer resets. The static collections are shared by every user of the skill
 * and are keyed by entity UUID.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.data.repeater.JumpTracker;
import io.github.Talvovo.trmysticism.data.repeater.PlayerActionFrame;
import io.github.Talvovo.trmysticism.util.TimerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.Nullable;

public class RepeaterSkill extends Skill {

    // Keeps the repeated hit from triggering another repeat
    private static final ThreadLocal<Boolean> isRepeating = ThreadLocal.withInitial(() -> false);
    // UUIDs of the entities whose mode 1 doubling is currently active
    private static final Set<UUID> RECURSION_ACTIVE = new HashSet<>();
    /**
     * Frame lists being recorded in mode 2, keyed by player UUID. A new press replaces the list,
     * and the end-of-recording callback removes it.
     */
    public static final Map<UUID, List<PlayerActionFrame>> PLAYBACK_FRAMES = new HashMap<>();


    public RepeaterSkill() {
        super(SkillType.UNIQUE);
    }

    public double getObtainingEpCost() {
        return 75000.0D;
    }

    @Nullable
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/repeater.png");
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMastery() >= 0;
    }

    @Override
    public int modes() {
        return 2;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Flips between 1 and 2 and ignores reverse, since with two modes both directions land on
        // the other one.
        return instance.getMode() == 1 ? 2 : 1;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Mode 1 costs 500 and any other mode costs 1000.
        return instance.getMode() == 1 ? 500 : 1000;
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("trmysticism.skill.mode.repeater.recursion_depth");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.repeater.playback");
            default -> Component.m_237119_();
        };
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        CompoundTag tag = instance.getOrCreateTag();

        // Only physical attacks are affected, and the attacking entity must also pass both state
        // checks below.
        if (!DamageSourceHelper.isPhysicalAttack(event.getSource())) return;
        if (entity.m_21224_() || !entity.m_6084_()) return;

        // The second hit needs a source naming the user. For entities that are neither players nor
        // mobs the source stays null, so only the doubling below can apply.
        DamageSource repeater = null;
        if (entity instanceof Player player) {
            repeater = DamageSource.m_19344_(player);
        } else if (entity instanceof Mob mob) {
            repeater = DamageSource.m_19370_(mob);
        }

        // Each hit while active doubles the damage of the next one
        if (RECURSION_ACTIVE.contains(entity.m_20148_()) && !isRepeating.get()) {
            int count = tag.m_128451_("RecursionDepth");
            // The factor is 2 raised to the stored count, read before the increment. Three hits of
            // 5 while active give 5 (count 0), 10 (count 1) and 20 (count 2). The count keeps
            // growing until the mode 1 timer sets it back to 0.
            float multiplier = (float) Math.pow(2.0, count);
            float bonusDamage = event.getAmount() * multiplier;
            tag.m_128405_("RecursionDepth", tag.m_128451_("RecursionDepth") + 1);
            event.setAmount(bonusDamage);
        }
        // Toggling is independent of mode, and the repeat uses the amount after doubling. The
        // ThreadLocal flag is set around the nested hit so that, when that hit re-enters this
        // method, both the doubling and the repeat are skipped. The finally clears the flag even
        // if the hit throws.
        if (instance.isToggled() && !isRepeating.get() && repeater != null) {
            isRepeating.set(true);
            try {

                event.getEntity().f_19802_ = 0;
                event.getEntity().m_6469_(repeater, event.getAmount());

            } finally {
                isRepeating.set(false);
            }
        }

    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getMode() == 1) {
            instance.addMasteryPoint(entity);
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237115_("trmysticism.skill.mode.repeater.recursion_depth.activated")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.BLUE)),
                        true);
            }
            // Adding the UUID is what lets onDamageEntity start doubling for this entity.
            UUID activeId = entity.m_20148_();
            RECURSION_ACTIVE.add(activeId);

            // Each user has a timer under their own name; its callback zeroes the stored count
            // on this instance.
            TimerUtils.Timer timer = TimerUtils.getOrCreateTimer("Repeater_" + activeId);
            // The timer is looked up by a name built from the UUID, so a second press by the same
            // user reaches the same timer. The callback stops and resets it so the name can be
            // used again.
            timer.start(100, () -> {
                RECURSION_ACTIVE.remove(activeId);
                instance.getOrCreateTag().m_128405_("RecursionDepth", 0);
                        if (entity instanceof Player player) {
                            player.m_5661_(Component.m_237115_("trmysticism.skill.mode.repeater.recursion_depth.deactivated")
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.BLUE)),
                                    true);
                        }
                timer.stop();
                timer.reset();
            });

                // Cooldown is 15 when mastered and 30 otherwise.
                if (instance.isMastered(entity)) {
                    instance.setCoolDown(15);
                } else instance.setCoolDown(30);
        } else {
           // Playback works only for server-side players, because the player is later looked up
           // again through the server's player list.
           if (!(entity instanceof ServerPlayer player)) return;

            UUID uuid = player.m_20148_();
            instance.addMasteryPoint(player);
            player.m_5661_(Component.m_237115_("trmysticism.skill.mode.repeater.playback.activated").m_130940_(ChatFormatting.LIGHT_PURPLE), true);

            List<PlayerActionFrame> frames = new ArrayList<>();
            // The same list is put in the map and captured by the tick callback, so the frames it
            // adds are what the end callback later takes from the map.
            PLAYBACK_FRAMES.put(uuid, frames);
            TimerUtils.RepeatingTimer recordTimer = TimerUtils.getOrCreateRepeatingTimer("Repeater_Record_" + uuid);

            // Record the player's actions each tick, then replay them when the timer ends
            recordTimer.start(200,
                    () -> {
                        // The player is looked up again by UUID on each tick. If the player is
                        // absent, that tick records nothing.
                        ServerPlayer p = player.m_20194_().m_6846_().m_11259_(uuid);
                        if (p != null) {
                            frames.add(PlayerActionFrame.capture(p));
                            JumpTracker.clear(p);
                        }
                    },
                    () -> {
                        ServerPlayer p = player.m_20194_().m_6846_().m_11259_(uuid);
                        // Removed before replay so the frames play once; also removed if the
                        // player is absent at the end.
                        List<PlayerActionFrame> toPlay = PLAYBACK_FRAMES.remove(uuid);
                        if (p != null) {
                            if (toPlay != null) {
                                // Every frame is handed to playback in recorded order within this
                                // single callback.
                                toPlay.forEach(frame -> frame.playback(p));
                            }

                        }
                        // The end message goes to the player reference captured at the press,
                        // whether or not the lookup found the player.
                        player.m_5661_(
                                Component.m_237115_("trmysticism.skill.mode.repeater.playback.deactivated")
                                        .m_130940_(ChatFormatting.LIGHT_PURPLE),
                                true
                        );
                    }
            );
            // Cooldown is 45 when mastered and 60 otherwise.
            instance.setCoolDown(instance.isMastered(player) ? 45 : 60);
        }
    }

}
