/*
 * Implements a three-mode unique skill built around a ritual scythe and soul points. Mode 1 puts
 * the scythe into the main hand or takes it out. Mode 2 swings it at nearby entities and pays out
 * soul points. Mode 3 sets a soul percentage by scrolling while the skill is held. That percentage
 * is stored as 0 to 10 under soulPercent in the instance tag, and onDamageEntity reads it back to
 * boost spiritual magic damage at a soul-point cost. Passive checks also reduce some kinds of
 * incoming damage.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import io.github.Talvovo.trmysticism.registry.items.MysticismWeaponItems;
import io.github.Talvovo.trmysticism.registry.sound.MysticismSoundEvents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.Nullable;

public class SpiritualistSkill extends Skill {
    public SpiritualistSkill() {
        super(SkillType.UNIQUE);
    }

    @Nullable
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/spiritualist.png");
    }

    public double getObtainingEpCost() {
        return 80000.0D;
    }

    @Override
    public int modes() {
        return 3;
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("trmysticism.skill.mode.spiritualist.summon_scythe");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.spiritualist.carve");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.spiritualist.enhance");
            default -> Component.m_237119_();
        };
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            // Steps backwards 3, 2, 1 and then wraps to 3; forwards goes 1, 2, 3 and then wraps to
            // 1.
            return instance.getMode() == 1 ? 3 : instance.getMode() - 1;
        }
        return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMastery() >= 0;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 500;
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        // Only acts when isInSlot holds for the attacker, and only for players.
        if (!isInSlot(entity)) return;
        if (entity instanceof Player player) {
            float damage = event.getAmount();
            // The stored 0 to 10 value is scaled to a percentage from 0 to 100.
            float soulPercent = (instance.getOrCreateTag().m_128457_("soulPercent") * 10f);
            DamageSource source = event.getSource();
            if (source instanceof TensuraDamageSource tensuraDamageSource) {
                // Damage that does not come from a skill leaves the event unchanged.
                if (tensuraDamageSource.getSkill() == null) return;
                if (tensuraDamageSource.getSkill().getSkill() instanceof SpiritualMagic) {
                    // Spiritual magic is boosted by the chosen percentage, which is paid in soul points
                    event.setAmount(damage + damage * (soulPercent + 10) / 100);
                    TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                        int soul = capability.getSoulPoints();
                        // The cost is the percentage of current soul points, truncated. For
                        // example, 30% of 1234 is 370.2, so 370 is taken and 864 remain.
                        int reduce = (int) (soul * (soulPercent / 100));
                        capability.setSoulPoints(soul - reduce);
                    });
                }
            }
        }
    }

    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        if (isInSlot(event.getEntity())) {
            DamageSource source = event.getSource();
            // Natural effects and spiritual damage are cut by 25%, and physical attacks by 20%.
            // Because of the else, a source matching both groups gets only the 25% cut, and any
            // other source passes unchanged.
            if (DamageSourceHelper.isNaturalEffects(source) || DamageSourceHelper.isSpiritual(source)) {
                event.setAmount((float) (event.getAmount() * 0.75));
            } else if (DamageSourceHelper.isPhysicalAttack(source)) {
                event.setAmount((float) (event.getAmount() * 0.8));
            }
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();
        if (instance.getMode() == 1) {
        // In mode 1 the scythe is toggled: if it is already held it is removed from the main hand,
        // otherwise a new one is made.
        ItemStack mainHand = entity.m_21205_();
        if (mainHand.m_150930_(MysticismWeaponItems.RITUAL_SCYTHE.get())) {
            entity.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        } else {
            ItemStack scytheStack = new ItemStack(MysticismWeaponItems.RITUAL_SCYTHE.get());
            // When this main-hand slot test is true the method returns here and no scythe is
            // given.
            if (entity.m_21033_(EquipmentSlot.MAINHAND)) return;
            entity.m_21008_(InteractionHand.MAIN_HAND, scytheStack);
            }
        } if (instance.getMode() == 2) {
            // Mode 2 does nothing unless the scythe is in the main hand and the user is a player.
            if (entity.m_21205_().m_150930_(MysticismWeaponItems.RITUAL_SCYTHE.get())) {
                if (!(entity instanceof Player player)) return;
                ItemStack stack = entity.m_21205_();
                if (stack.m_41720_() != MysticismWeaponItems.RITUAL_SCYTHE.get()) return;
                addMasteryPoint(instance, entity);
                // Each target is hit for the scythe's base weapon damage, looked up from the item.
                float damage = DamageSourceHelper.getWeaponBaseDamage(stack.m_41720_());
                // Candidates are living entities in the user's bounding box grown by 5 on each
                // side, excluding the user and any that the filter's other two tests reject.
                List<LivingEntity> list = entity.m_9236_()
                        .m_6443_(
                                LivingEntity.class, entity.m_20191_().m_82400_(5.0),
                                living -> !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity)
                        );
                if (!list.isEmpty()) {
                    for(LivingEntity target : list) {
                        // Only hits that the call reports as landed trigger the item's hit hook
                        // and the animate packet.
                        if (target.m_6469_(sourceWithMP(DamageSource.m_19370_(entity), entity, instance), damage)) {
                            stack.m_41720_().m_7579_(stack, target, entity);
                            if (level instanceof ServerLevel serverLevel) {
                                serverLevel.m_7726_().m_8394_(entity, new ClientboundAnimatePacket(entity, 4));
                            }
                        }
                    }
                    // Soul points are granted once per swing whenever any candidate was found,
                    // even if no hit landed. The gain is (base damage + attribute value) * crit
                    // multiplier / 5 * 1000, truncated to int. With 10, 5 and 1.5 that is 15 * 1.5
                    // / 5 * 1000 = 4500 added.
                    TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                        double souls = (damage + player.m_21172_(Attributes.f_22281_))
                                * player.m_21133_(ManasCoreAttributes.CRIT_MULTIPLIER.get()) / 5 * 1000;
                        capability.setSoulPoints((int) (capability.getSoulPoints() + souls));
                    });
                }
                // The cooldown (5 when mastered, 10 otherwise) and the slash sound apply to every
                // mode 2 swing with the scythe, with or without targets.
                if (instance.isMastered(entity)) {
                    instance.setCoolDown(5);
                } else instance.setCoolDown(10);
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(),
                        entity.m_20189_(), MysticismSoundEvents.SCYTHE_SLASH.get(),
                        SoundSource.PLAYERS, 2.0F, 0.25F);
            }
        }
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        if (instance.getMode() == 3) {
            CompoundTag tag = instance.getTag();
            // The tag may not exist yet, in which case 0 is shown. The displayed value is the
            // stored one times 10.
            float soulPercent = tag != null ? tag.m_128457_("soulPercent") : 0f;
            if (living instanceof Player player) {
                player.m_5661_(Component.m_237110_("trmysticism.skill.output_percentage", soulPercent * 10f)
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
            }
            // Returns true only in mode 3, which is also the only mode in which onScroll acts.
            return true;
        }
        return false;
    }

    @Override
    public void onScroll(ManasSkillInstance instance, LivingEntity entity, double delta) {
        if (instance.getMode() == 3 && isHeld(entity)) {
            CompoundTag tag = instance.getOrCreateTag();
            float currentScale = tag.m_128457_("soulPercent");
            // The delta is cast to int first, so it truncates toward zero: 0.5 changes nothing and
            // -1.7 counts as -1. The result is then clamped to the range 0 to 10.
            float newScale = currentScale + (int)delta;
            if (newScale > 10f) {
                newScale = 10f;
            } else if (newScale < 0f) {
                newScale = 0f;
            }
            // The tag is written and marked dirty only on a real change, so scrolling past a limit
            // does nothing.
            if (currentScale != newScale) {
                tag.m_128350_("soulPercent", newScale);
                instance.markDirty();
            }
        }
    }
}
