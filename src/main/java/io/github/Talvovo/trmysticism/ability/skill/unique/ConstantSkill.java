/*
 * Gives a unique skill with four modes that share state through the skill instance's tag. Mode 1
 * snapshots ConstantHP and ConstantSHP, and onBeingDamaged writes them back on every attack while
 * ConstantHealth is set. Mode 2 opens a 100-tick window in which onDamageEntity keeps the largest
 * hit dealt as ConstantDamage. Mode 3 then makes onDamageEntity replace every hit's damage with
 * that stored value. Mode 4 opens a 200-tick window, then charges whatever ConstantCostMP and
 * ConstantCostAP hold, cutting magicule or aura to a quarter and adding a regen blockade when a
 * cost can't be paid.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.util.TimerUtils;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.Nullable;

public class ConstantSkill extends Skill {
    public ConstantSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public double getObtainingEpCost() {
        return 80000.0D;
    }

    @Nullable
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/constant.png");
    }

    @Override
    public int modes() {

        // Modes are numbered 1 to 4, matching getModeName and nextMode; only reverse cycling from
        // an unknown mode yields 0.
        return 4;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // Toggling is allowed only once the skill is mastered.
        return instance.isMastered(entity);
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("trmysticism.skill.mode.constant.health");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.constant.physical");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.constant.destruction");
            case 4 -> Component.m_237115_("trmysticism.skill.mode.constant.energy");
            default -> Component.m_237119_();
        };
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        CompoundTag tag = instance.getOrCreateTag();
        // Starts with ConstantDestruction off, so onDamageEntity does not replace damage until
        // mode 3 is pressed.
        tag.m_128379_("ConstantDestruction", false);

    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {

        // These amounts match the outOfMagicule checks in onPressed and onHeld: 3000 for
        // destruction and 1000 for every other mode.
        if (instance.getMode() == 3) {
            return 3000.0;
        }

        return 1000.0;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if(reverse) {
            // Cycling backwards skips mode 3 while ConstantDamage is zero and skips mode 4 unless
            // mastered; for example, from mode 1, unmastered with damage 7.5 recorded, this gives
            // 3.
            return switch (instance.getMode()) {
                case 1 -> instance.isMastered(entity) ? 4
                        : instance.getOrCreateTag().m_128457_("ConstantDamage") != 0f ? 3 : 2;
                case 2 -> 1;
                case 3 -> 2;
                case 4 -> instance.getOrCreateTag().m_128457_("ConstantDamage") != 0f ? 3 : 2;
                default -> 0;
            };
        }else{
        // Cycling forwards from 2 goes to 3 only if a nonzero ConstantDamage was recorded,
        // otherwise to 4 if mastered, else back to 1; for example, mastered with damage 0 gives 4.
        return switch (instance.getMode()) {
            case 1 -> 2;
            case 2 -> instance.isMastered(entity) ? instance.getOrCreateTag().m_128457_("ConstantDamage") != 0f ? 3 : 4 
                                                  : instance.getOrCreateTag().m_128457_("ConstantDamage") != 0f ? 3 : 1;
            case 3 -> instance.isMastered(entity) ? 4 : 1;
            default -> 1;
        };
    }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {

        if (instance.getMode() == 1) {

            // The snapshot is taken only when the entity can pay 1000 magicule, but the chat
            // message below is sent either way.
            if (!SkillHelper.outOfMagicule(entity, 1000)) {
                instance.getOrCreateTag().m_128379_("ConstantHealth", true);
                // These values are fixed at press time; onBeingDamaged restores exactly these
                // numbers, not the values at the time of a later attack.
                instance.getOrCreateTag().m_128350_("ConstantHP", entity.m_21223_());
                instance.getOrCreateTag().m_128347_("ConstantSHP", TensuraEPCapability.getSpiritualHealth(entity));
            }
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237115_("trmysticism.skill.constant.constant_health").m_130948_(Style.f_131099_).m_130940_(ChatFormatting.BLUE), false);
            }

        } else

        if (instance.getMode() == 2) {

            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237115_("trmysticism.skill.constant.constant_physical").m_130948_(Style.f_131099_).m_130940_(ChatFormatting.BLUE), false);
            }

            addMasteryPoint(instance, entity);

            // Resets the record so each 100-tick window measures a fresh maximum.
            instance.getOrCreateTag().m_128350_("ConstantDamage", 0f);
            instance.getOrCreateTag().m_128379_("ConstantPhysical", true);
            instance.setCoolDown(10);

            // The timer name includes m_20148_ of the entity, so each entity's window has its own
            // timer.
            TimerUtils.Timer timer = TimerUtils.getOrCreateTimer("ConstantPhysical_" + entity.m_20148_());

            // After 100 ticks the recording flag is cleared and the recorded maximum is reported,
            // which is the value mode 3 will then deal.
            timer.start(100, () -> {

                instance.getOrCreateTag().m_128379_("ConstantPhysical", false);
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237110_("trmysticism.skill.constant.constant_destruction.available",
                                    instance.getOrCreateTag().m_128457_("ConstantDamage"))
                            .m_130948_(Style.f_131099_).m_130940_(ChatFormatting.BLUE),
                            false);

                }
                // Stopping and resetting inside the callback leaves the named timer idle before a
                // later press fetches it again under the same name.
                timer.stop();
                timer.reset();

            });
        } else

        if (instance.getMode() == 3) {

            if (!SkillHelper.outOfMagicule(entity, 3000)) {
                instance.getOrCreateTag().m_128379_("ConstantDestruction", true);
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237115_("trmysticism.skill.constant.constant_destruction").m_130948_(Style.f_131099_).m_130940_(ChatFormatting.BLUE), false);
                }

            }
        } else

        if (instance.getMode() == 4) {

            addMasteryPoint(instance, entity);

            // Both costs start at zero each window; if nothing raises them, nothing is deducted
            // when the timer fires.
            instance.getOrCreateTag().m_128347_("ConstantCostMP", 0.0);
            instance.getOrCreateTag().m_128347_("ConstantCostAP", 0.0);
            instance.getOrCreateTag().m_128379_("ConstantEnergy", true);

            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237115_("trmysticism.skill.constant.constant_energy").m_130948_(Style.f_131099_).m_130940_(ChatFormatting.BLUE), false);
            }

            instance.setCoolDown(10);

            TimerUtils.Timer timer = TimerUtils.getOrCreateTimer("ConstantEnergy_" + entity.m_20148_());

            // After 200 ticks the window closes and the accumulated costs are charged through the
            // player capability, which assumes the entity is a Player.
            timer.start(200, () -> {

                instance.getOrCreateTag().m_128379_("ConstantEnergy", false);


            TensuraPlayerCapability.getFrom((Player) entity).ifPresent(capability -> {
                ITensuraPlayerCapability cap = (ITensuraPlayerCapability) capability;

                // If the cost exceeds current magicule, for example a cost of 1500 against 1000
                // magicule, magicule is set to min(250, max) and a 3600-tick regen blockade is
                // applied instead of a deduction.
                if ((instance.getOrCreateTag().m_128459_("ConstantCostMP") > cap.getMagicule())) {
                    double maxMP = entity.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                    cap.setMagicule(Math.min(cap.getMagicule() * 0.25D, maxMP));
                    SkillHelper.checkThenAddEffectSource(entity, entity, MysticismMobEffects.MAGICULE_REGEN_BLOCKADE.get(), 3600, 0, false, false, false, true);
                } else {
                    TensuraPlayerCapability.decreaseMagicule((Player) entity, instance.getOrCreateTag().m_128459_("ConstantCostMP"));
                }

                // Aura follows the same rule as magicule, with its own cost and blockade effect.
                if (instance.getOrCreateTag().m_128459_("ConstantCostAP") > cap.getAura()) {
                    double maxAP = entity.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
                    cap.setAura(Math.min(cap.getAura() * 0.25D, maxAP));
                    SkillHelper.checkThenAddEffectSource(entity, entity, MysticismMobEffects.AURA_REGEN_BLOCKADE.get(), 3600, 0, false, false, false, true);
                }else
                {
                    TensuraPlayerCapability.decreaseAura((Player) entity, instance.getOrCreateTag().m_128459_("ConstantCostAP"));
                }
            });

                timer.stop();
                timer.reset();

            });

        }

    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {

        if (instance.getMode() == 1) {
            // Health lock lasts at most 300 held ticks; reaching that limit clears the flag,
            // grants mastery, sets a 15 cooldown and returns false.
            if (heldTicks > 300) {
                instance.getOrCreateTag().m_128379_("ConstantHealth", false);
                addMasteryPoint(instance, living);

                instance.setCoolDown(15);
                return false;
            } else

            if (heldTicks % 20 == 0) {
                // Every 20 ticks the hold continues only if 1000 magicule can still be paid;
                // between checks it continues freely.
                return !SkillHelper.outOfMagicule(living, 1000);

            }
            return true;
        }
        else

        if (instance.getMode() == 3){
            // Destruction uses a 200-tick limit and a 3000 magicule check every 20 ticks,
            // otherwise mirroring mode 1.
            if (heldTicks > 200) {
                instance.getOrCreateTag().m_128379_("ConstantDestruction", false);
                addMasteryPoint(instance, living);

                instance.setCoolDown(15);
                return false;
            } else

                if (heldTicks % 20 == 0) {
                    return !SkillHelper.outOfMagicule(living, 3000);

                }
                return true;
        }

        // Modes 2 and 4 are not held skills, so holding returns false at once.
        return false;
    }

    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (instance.getMode() == 1) {
            // Releasing early clears the active flag; health lock gets a cooldown of 10 here
            // versus 15 when the hold times out.
            if (this.isHeld(entity)) {
                instance.getOrCreateTag().m_128379_("ConstantHealth", false);
                instance.setCoolDown(10);
            }
        }
        else

        if (instance.getMode() == 3) {
            if (this.isHeld(entity)) {
                instance.getOrCreateTag().m_128379_("ConstantDestruction", false);
                instance.setCoolDown(15);
            }
        }
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {

        // Stored record; it stays 0 until a mode 2 window sees a hit.
        float highestDamage = instance.getOrCreateTag().m_128457_("ConstantDamage");

        if (instance.getOrCreateTag().m_128471_("ConstantPhysical")) {

            // Only hits above the record replace it, so hits of 4, 7 and 5 leave 7 stored and
            // shown in green.
            if ((event.getAmount() > highestDamage)) {

                highestDamage = event.getAmount();

                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237113_(String.valueOf(highestDamage))
                            .m_130948_(Style.f_131099_)
                            .m_130940_(ChatFormatting.GREEN), true);
                }
                instance.getOrCreateTag().m_128350_("ConstantDamage", highestDamage);
            }
        }

        // Both the flag and the current mode must match, so switching away from mode 3 stops the
        // override even if the flag is still set.
        if (instance.getOrCreateTag().m_128471_("ConstantDestruction") && instance.getMode() == 3) {
            float constantDmg = instance.getOrCreateTag().m_128457_("ConstantDamage");
            event.setAmount(constantDmg);

        }

    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {

        if (instance.getOrCreateTag().m_128471_("ConstantHealth")) {

            LivingEntity living = event.getEntity();

            // Runs on every incoming attack while the lock is on, so health and spiritual health
            // are put back to the snapshot from onPressed.
            living.m_21153_(instance.getOrCreateTag().m_128457_("ConstantHP"));
            TensuraEPCapability.setSpiritualHealth(living, instance.getOrCreateTag().m_128459_("ConstantSHP"));
        }
    }
}
