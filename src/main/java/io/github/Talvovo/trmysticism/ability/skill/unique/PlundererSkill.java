/*
 * Implements a three-mode unique skill built around shadow copies of mobs. onPressed dispatches on
 * the mode. Mode 1 goes through summonShadowWarrior, which rebuilds a mob from a targeted
 * ShadowSoulEntity's stored data and copies its stats, attributes and skills onto a new owned
 * ShadowSubordinateEntity. Mode 2 packs a targeted subordinate into a Shadow Storage item. Mode 3
 * merges a held item into the player for bonus attributes, EP and borrowed skills, or ends an
 * active merge when no item is held. Merge state lives in the instance tag plus two per-player
 * maps, and onDeath undoes a merge much as the manual end does.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.api.entity.subclass.IElementalSpirit;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Talvovo.trmysticism.entity.skill.ShadowSoulEntity;
import io.github.Talvovo.trmysticism.entity.skill.ShadowSubordinateEntity;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class PlundererSkill extends Skill {
    /**
     * Held in memory only, keyed by player UUID: a copy of the Shadow Storage item consumed by the
     * current merge, handed back when the merge is ended by hand. The ShadowBackup tag entry
     * mirrors it for when this map has no entry.
     */
    private final Map<UUID, ItemStack> shadowStorageBackup = new HashMap<>();
    /**
     * Skill instances granted to each player by the current merge. Entries are added when a merge
     * begins and removed when it ends. When a player has no entry here, both end paths rebuild the
     * list from the ShadowSkills tag instead.
     */
    private final Map<UUID, List<ManasSkillInstance>> temporarySkillsMap = new HashMap<>();

    public PlundererSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/plunderer.png");
    }

    @Override
    public double getObtainingEpCost() {
        // EP needed to obtain this skill. onSkillMastered uses the same getter on Shadow Motion to
        // size its magicule grant.
        return 75000.0;
    }

    @Override
    public int modes() {
        // Three modes, numbered 1 to 3: shadow warrior, shadow storage and shadow merge. nextMode
        // and getModeName both depend on this range.
        return 3;
    }

    @Override
    public int nextMode(LivingEntity livingEntity,TensuraSkillInstance instance, boolean reverse) {
            if (reverse) {
                // Cycles with wrap-around: going backward from mode 1 gives 3, and going forward
                // from mode 3 gives 1. Mode 2 goes to 1 or 3 depending on direction.
                return instance.getMode() == 1 ? 3 : instance.getMode() - 1;
            }
            return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // Any instance with mastery of zero or more can be toggled. Only a negative mastery value
        // blocks it.
        return instance.getMastery() >= 0;
    }

    @Override
    public Component getModeName(int mode) {
        // Maps each mode number to its translated name. Any number outside 1 to 3 yields an empty
        // component.
        MutableComponent component = switch (mode) {
            case 1 -> Component.m_237115_("trmysticism.skill.mode.plunderer.shadow_warrior");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.plunderer.shadow_storage");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.plunderer.shadow_merge");
            default -> Component.m_237119_();
        };

        return component;
    }

    @Override
    public void onSkillMastered(ManasSkillInstance instance, LivingEntity entity) {
        // On mastery the user learns Shadow Motion. A non-creative player who lacks it first gets
        // base magicule equal to its obtaining cost, scaled by the MP skill-cost game rule as a
        // percentage. For example, a 20000 cost with the rule at 50 adds 10000.
        Skill shadowMotionSkill = ExtraSkills.SHADOW_MOTION.get();
        if (entity instanceof Player player && !player.m_7500_() && !SkillUtils.hasSkill(player, shadowMotionSkill)) {
            double cost = shadowMotionSkill.getObtainingEpCost() * (double)player.f_19853_.m_46469_().m_46215_(TensuraGameRules.MP_SKILL_COST) / 100.0;
            TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                capability.setBaseMagicule(capability.getBaseMagicule() + cost, player, false);
                TensuraPlayerCapability.sync(player);
            });
        }

        // The acquire message is sent only when learnSkill reports success, so a user who already
        // holds Shadow Motion gets no message.
        if (SkillUtils.learnSkill(entity, shadowMotionSkill) && entity instanceof Player player1) {
            player1.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{shadowMotionSkill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
        }
    }
    /**
     * Returns true when the target cannot be mind-controlled, or when it has Spiritual Attack
     * Nullification toggled on. A player user is also told that activation failed.
     */
    public static boolean isMindControlFailed(LivingEntity user, LivingEntity target, Level level) {
        boolean failed = !canMindControl(target, level);
        if (!failed && SkillUtils.isSkillToggled(target, ResistanceSkills.SPIRITUAL_ATTACK_NULLIFICATION.get())) {
            failed = true;
        }

        if (failed && user instanceof Player player) {
            player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
        }

        return failed;
    }

    public static boolean canMindControl(LivingEntity target, Level level) {
        // Same check with the player game rule respected.
        return canMindControl(target, level, false);
    }

    /**
     * Players are refused when the no-player-mind-control game rule is on (unless
     * ignorePlayerGamerule is set) or when the checked ability flag is set. Every entity type
     * tagged NO_MIND_CONTROL is refused.
     */
    public static boolean canMindControl(LivingEntity target, Level level, boolean ignorePlayerGamerule) {
        if (target instanceof Player player) {
            if (!ignorePlayerGamerule && TensuraGameRules.noPlayerMindControl(level)) {
                return false;
            }

            if (player.m_150110_().f_35934_) {
                return false;
            }
        }

        return !target.m_6095_().m_204039_(TensuraTags.EntityTypes.NO_MIND_CONTROL);
    }
    /**
     * Sets the shadow's health from the original's maximum health, not its current health, so the
     * shadow starts full. It also copies movement speed, spiritual health, and the original's EP
     * as the shadow's living EP.
     */
    private void setStats(LivingEntity originalEntity,ShadowSubordinateEntity shadowSubordinate){
        shadowSubordinate.m_21153_(originalEntity.m_21233_());
        shadowSubordinate.m_7910_(originalEntity.m_6113_());
        TensuraEPCapability.setSpiritualHealth(shadowSubordinate, TensuraEPCapability.getSpiritualHealth(originalEntity));
        TensuraEPCapability.setLivingEP(shadowSubordinate,TensuraEPCapability.getEP(originalEntity));

    }
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticks only in the night window of the 24000-tick day cycle. For example, day time 37500
        // gives 37500 % 24000 = 13500, which lies in 13000..23000, so it ticks; 24500 gives 500,
        // so it does not.
        long timeOfDay = entity.f_19853_.m_46468_() % 24000L;
        return timeOfDay >= 13000L && timeOfDay <= 23000L;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Collects living ShadowSubordinateEntity instances allied with the user within 30 blocks
        // around its bounding box, excluding the user itself.
        List<ShadowSubordinateEntity> list = entity.m_9236_().m_6443_(ShadowSubordinateEntity.class, entity.m_20191_().m_82400_(30.0), (living) -> {
            return !living.m_7306_(entity) && living.m_6084_() && living.m_7307_(entity);
        });
        Iterator<ShadowSubordinateEntity> iterator;
        if (!list.isEmpty()) {
            iterator = list.iterator();

            while(iterator.hasNext()) {
                ShadowSubordinateEntity shadowSubordinate = iterator.next();
                // Stops the whole tick, including the self-boost below, at the first listed entity
                // for which isSubordinate(shadow, user) holds. Entities already visited keep the
                // effect they were given.
                if (SkillHelper.isSubordinate(shadowSubordinate, entity)) {
                    return;
                }

                // A 200-tick Lunar Boost with amplifier 0 and no particles or icon. It is
                // reapplied while the skill keeps ticking at night.
                shadowSubordinate.m_147207_(new MobEffectInstance(MysticismMobEffects.LUNAR_BOOST.get(), 200, 0, false, false, false), entity);
            }
        }
        // A merged user gets the same Lunar Boost on every night tick.
        if (instance.getOrCreateTag().m_128471_("ShadowMerged")){
            entity.m_147207_(new MobEffectInstance(MysticismMobEffects.LUNAR_BOOST.get(), 200, 0, false, false, false), entity);
        }

    }
    /**
     * Decides whether mode 2 may store a target. Players are always refused, and the target must
     * be a subordinate of the user. Elemental spirits still in their summoning ticks are refused.
     * A monster-tagged type then passes; any other type passes only when shouldConsumeAir is false
     * for it.
     */
    private boolean canShadowStorage(LivingEntity target, LivingEntity entity) {
        if (target instanceof Player) {
            return false;
        } else if (!SkillHelper.isSubordinate(entity, target)) {
            return false;
        } else if (target instanceof IElementalSpirit spirit) {
            if (spirit.getSummoningTick() > 0) {
                return false;
            }
        }

        if (target.m_6095_().m_204039_(TensuraTags.EntityTypes.MONSTER)) {
            return true;
        } else {
            return !shouldConsumeAir(target);
        }
    }

    /**
     * Returns false for majin, spiritual life forms and wearers of a helmet with Breathing Support
     * level 1 or more. Otherwise it returns true unless the entity is a creative-mode player or a
     * spectator.
     */
    public static boolean shouldConsumeAir(LivingEntity entity) {
        if (TensuraEPCapability.isMajin(entity)) {
            return false;
        } else if (RaceHelper.isSpiritualLifeForm(entity)) {
            return false;
        } else if (entity.m_6844_(EquipmentSlot.HEAD).getEnchantmentLevel((Enchantment)TensuraEnchantments.BREATHING_SUPPORT.get()) >= 1) {
            return false;
        } else {
            return (!(entity instanceof Player) || !((Player)entity).m_7500_()) && !entity.m_5833_();
        }
    }
    private void copyAttributes(LivingEntity originalEntity, LivingEntity shadowEntity) {
        // For each registered attribute present on both entities, sets the shadow's base value to
        // the original's current value, modifiers included. For example, an original with base 20
        // and a +4 modifier gives the shadow a base of 24.
        ForgeRegistries.ATTRIBUTES.getValues().forEach((attribute) -> {
            if (originalEntity.m_21204_().m_22171_(attribute) && shadowEntity.m_21204_().m_22171_(attribute)) {
                shadowEntity.m_21051_(attribute).m_22100_(originalEntity.m_21133_(attribute));
            }

        });
    }
    @Override
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        // Undoes an active merge when the player dies. Both backup copies are dropped and no item
        // is handed back, so the stored subordinate is gone.
        CompoundTag tag = instance.getOrCreateTag();
        if (event.getEntity() instanceof Player player && tag.m_128471_("ShadowMerged")) {
            removeShadowStats(player, instance);
            String subordinateName = tag.m_128461_("ShadowName");
            shadowStorageBackup.remove(player.m_20148_());
            tag.m_128473_("ShadowBackup");

            // The tag holds the full shadow EP as a float; updateCurrentEP removes half of it from
            // both magicule and aura.
            float reduction = tag.m_128457_("ShadowEP");
            updateCurrentEP(player, reduction, false);

            if (player.m_21023_(MysticismMobEffects.LUNAR_BOOST.get())) {
                player.m_21195_(MysticismMobEffects.LUNAR_BOOST.get());
            }

            player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 0.8F);
            player.m_5661_(Component.m_237110_("trmysticism.skill.mode.plunderer.shadow_merge.end", new Object[]{subordinateName}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);

            // The flag is cleared before the borrowed skills are forgotten. Only skills still
            // carrying remove time -2 are forgotten, so a borrowed skill whose remove time has
            // since changed is kept.
            tag.m_128379_("ShadowMerged", false);
            List<ManasSkillInstance> tempLearnedSkills = temporarySkillsMap.remove(player.m_20148_());
            // Uses the in-memory list when present. Otherwise it rebuilds one by looking up each
            // skill id saved under ShadowSkills in the player's storage, which lets a merge end
            // correctly after the map has been emptied.
            if (tempLearnedSkills == null) tempLearnedSkills = tag.m_128469_("ShadowSkills").m_128431_().stream()
                    .flatMap(id -> SkillAPI.getSkillsFrom(player).getSkill(SkillAPI.getSkillRegistry().getValue(new ResourceLocation(id))).stream()).toList();
            tag.m_128473_("ShadowSkills");
            if (tempLearnedSkills != null) {
                SkillStorage playerStorage = SkillAPI.getSkillsFrom(player);
                for (ManasSkillInstance skillInstance : tempLearnedSkills) {
                    if (skillInstance.getRemoveTime() == -2) {
                        playerStorage.forgetSkill(skillInstance);
                    }
                }
                playerStorage.syncChanges();
            }
        }
    }
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();
        // Mode 1 only works for players. It targets a ShadowSoulEntity within 5 blocks, and
        // summonShadowWarrior returns without effect if there is none.
        if (instance.getMode() == 1) {
            if (entity instanceof Player player) {
                CompoundTag tag = instance.getOrCreateTag();
                ShadowSoulEntity target = (ShadowSoulEntity) SkillHelper.getTargetingEntity(ShadowSoulEntity.class, player, 5.0, 0.0, true);
                summonShadowWarrior(target, instance, level, player, tag);
            }

        } else if (instance.getMode() == 2) {
            // Mode 2 targets any living entity within 5 blocks and tells a player why it fails
            // when nothing is targeted or the target is not allowed.
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 5.0, false);
            if (target == null) {
                if (entity instanceof Player player){
                player.m_5661_(Component.m_237115_("tensura.targeting.not_targeted").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
            } else if (!this.canShadowStorage(target, entity)) {
                if (entity instanceof Player player){
                player.m_5661_(Component.m_237115_("tensura.targeting.not_allowed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            } else {
                this.addMasteryPoint(instance, entity);
                level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // Builds a Shadow Storage item named after the target. Its tag carries the full
                // entity NBT, EP, health, spiritual health and the entity-type id, which mode 3
                // reads back.
                ItemStack shadow = new ItemStack((ItemLike) TensuraMaterialItems.SHADOW_STORAGE.get());
                shadow.m_41714_(Component.m_237110_("tooltip.tensura.shadow_storage.name", new Object[]{target.m_7755_()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)));
                CompoundTag compound = shadow.m_41784_();
                compound.m_128365_("ShadowData", target.serializeNBT());
                compound.m_128347_("ShadowEP", TensuraEPCapability.getEP(target));
                compound.m_128347_("ShadowHP", (double)target.m_21223_());
                compound.m_128347_("ShadowSHP", TensuraEPCapability.getSpiritualHealth(target));
                compound.m_128359_("EntityType", String.valueOf(Registry.f_122826_.m_7981_(target.m_6095_())));
                // A player's inventory is tried first; a non-player user, or a player with a full
                // inventory, gets the item dropped at its position.
                if (!(entity instanceof Player player) || !player.m_36356_(shadow)) {
                    SkillHelper.dropItem(entity, entity.m_217043_(), shadow, 10, 0.5F);
                }

                // The target is removed from the world only after its data has been written into
                // the item.
                target.m_146870_();
            }
        } else if (instance.getMode() == 3) {
            // Mode 3, player only. Holding a Shadow Storage item starts a merge; holding anything
            // else tries to end one.
            CompoundTag tag = instance.getOrCreateTag();
            if (entity instanceof Player player) {
                ItemStack heldItem = player.m_21205_();

                if (heldItem.m_41720_() == TensuraMaterialItems.SHADOW_STORAGE.get()) {
                    // A stack with no tag is read as an empty tag, so its EntityType string is
                    // empty and the ShadowData check below fails.
                    CompoundTag itemTag = heldItem.m_41783_() == null ? new CompoundTag() : heldItem.m_41783_();
                    String entityTypeKey = itemTag.m_128461_("EntityType");
                    EntityType<?> entityType = Registry.f_122826_.m_7745_(new ResourceLocation(entityTypeKey));

                    SkillStorage playerStorage = SkillAPI.getSkillsFrom(player);
                    // Checks every learned skill, not just this one, for the ShadowMerged flag.
                    // This allows only one merge at a time.
                    boolean hasShadowMerged = playerStorage.getLearnedSkills().stream()
                            .anyMatch(skillInstance -> skillInstance.getOrCreateTag().m_128471_("ShadowMerged"));

                    if (!hasShadowMerged) {
                        // Only items holding data for a ShadowSubordinateEntity can be merged.
                        // Items made from any other entity type get the invalid message.
                        if (itemTag.m_128441_("ShadowData") && entityType.equals(MysticismEntityTypes.SHADOW_SUBORDINATE.get())) {
                            // Stats are applied before the stack shrinks, so the backup copies
                            // taken next still describe the item that was consumed.
                            applyShadowStats(player, instance, itemTag);
                            shadowStorageBackup.put(player.m_20148_(), heldItem.m_41777_());
                            // Also kept in the tag, so that a merge ended after a server
                            // restart still gives the bag back and forgets the granted skills.
                            tag.m_128365_("ShadowBackup", heldItem.m_41777_().m_41739_(new CompoundTag()));
                            heldItem.m_41774_(1);
                            tag.m_128379_("ShadowMerged", true);

                            // The EP is stored as a float because onDeath and the end path read it
                            // back with a float getter. The half-amount maths lives in
                            // updateCurrentEP.
                            double shadowEP = itemTag.m_128459_("ShadowEP");
                            tag.m_128350_("ShadowEP", (float) shadowEP);
                            updateCurrentEP(player, (float) shadowEP, true);
                            player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 1.0F);

                            // The entity is rebuilt from the stored NBT only to read its name and
                            // skills; it is never added to the world.
                            LivingEntity subordinateEntity = (LivingEntity) EntityType.m_20645_(itemTag.m_128469_("ShadowData"), entity.f_19853_, (found) -> found);
                            if (subordinateEntity.m_7770_() != null) {
                                tag.m_128359_("ShadowName", subordinateEntity.m_7770_().getString());
                            } else {
                                tag.m_128359_("ShadowName", "Shadow Subordinate");
                            }

                            // Takes a fixed snapshot of the subordinate's learned skills so the
                            // loop works on a stable list.
                            List<ManasSkillInstance> targetSkills = List.copyOf(SkillAPI.getSkillsFrom(subordinateEntity).getLearnedSkills().stream().toList());
                            if (!targetSkills.isEmpty()) {
                                List<ManasSkillInstance> tempLearnedSkills = new ArrayList<>();
                                for (ManasSkillInstance targetInstance : targetSkills) {
                                    // Temporary skills, skills with negative mastery, and copies
                                    // of this skill itself are not borrowed.
                                    if (targetInstance.isTemporarySkill()) continue;
                                    if (targetInstance.getMastery() < 0) continue;
                                    if (targetInstance.getSkill() == this) continue;

                                    // learnSkill with remove time -2 grants the skill. A false
                                    // result means the player already has it, so it is not
                                    // recorded and will not be forgotten later.
                                    if (SkillUtils.learnSkill(player, targetInstance.getSkill(), -2)) {
                                        targetInstance.setRemoveTime(-2);  // -2 marks skills borrowed through Shadow Merge
                                        tempLearnedSkills.add(targetInstance);
                                        player.m_5661_(Component.m_237110_("tensura.skill.temporary.success_drain", new Object[]{targetInstance.getSkill().getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                                    } else {
                                        player.m_5661_(Component.m_237110_("tensura.skill.temporary.already_have", new Object[]{targetInstance.getSkill().getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                                    }
                                }
                                // The granted skills are kept both in memory and as ids under
                                // ShadowSkills. Either source lets the end paths forget them, and
                                // only ones still marked -2 are removed.
                                temporarySkillsMap.put(player.m_20148_(), tempLearnedSkills);
                                CompoundTag grantedIds = new CompoundTag();
                                tempLearnedSkills.forEach(granted -> grantedIds.m_128379_(granted.getSkillId().toString(), true));
                                tag.m_128365_("ShadowSkills", grantedIds);
                            }

                            this.addMasteryPoint(instance, player);
                            player.m_5661_(Component.m_237110_("trmysticism.skill.mode.plunderer.shadow_merge.success", new Object[]{subordinateEntity.m_7755_().getString()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);

                        } else {
                            player.m_5661_(Component.m_237115_("trmysticism.skill.mode.plunderer.shadow_merge.invalid").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    } else {
                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.plunderer.shadow_merge.already_active").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }
                } else {
                    SkillStorage playerStorage = SkillAPI.getSkillsFrom(player);
                    boolean hasShadowMerged = playerStorage.getLearnedSkills().stream()
                            .anyMatch(skillInstance -> skillInstance.getOrCreateTag().m_128471_("ShadowMerged"));

                    // Ending a merge requires both some learned skill to be flagged and this
                    // instance itself to be flagged. Otherwise the error message is shown.
                    if (hasShadowMerged && tag.m_128471_("ShadowMerged")) {
                        String subordinateName = tag.m_128461_("ShadowName");
                        removeShadowStats(player, instance);

                        float reduction = tag.m_128457_("ShadowEP");
                        updateCurrentEP(player, reduction, false);
                        if (player.m_21023_(MysticismMobEffects.LUNAR_BOOST.get())) {
                            player.m_21195_(MysticismMobEffects.LUNAR_BOOST.get());
                        }

                        // The item to return comes from the in-memory backup first, then from the
                        // ShadowBackup tag entry. The tag entry is removed either way so it cannot
                        // be returned twice.
                        ItemStack backup = shadowStorageBackup.remove(player.m_20148_());
                        if (backup == null && tag.m_128441_("ShadowBackup"))
                            backup = ItemStack.m_41712_(tag.m_128469_("ShadowBackup"));
                        tag.m_128473_("ShadowBackup");
                        player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 0.8F);
                        player.m_5661_(Component.m_237110_("trmysticism.skill.mode.plunderer.shadow_merge.end", new Object[]{subordinateName}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        tag.m_128379_("ShadowMerged", false);

                        UUID playerUUID = player.m_20148_();
                        List<ManasSkillInstance> tempLearnedSkills = temporarySkillsMap.get(playerUUID);
                        if (tempLearnedSkills == null) tempLearnedSkills = tag.m_128469_("ShadowSkills").m_128431_().stream()
                                .flatMap(id -> playerStorage.getSkill(SkillAPI.getSkillRegistry().getValue(new ResourceLocation(id))).stream()).toList();
                        tag.m_128473_("ShadowSkills");
                        if (tempLearnedSkills != null) {
                            for (ManasSkillInstance skillInstance : tempLearnedSkills) {
                                if (skillInstance.getRemoveTime() == -2) {
                                    playerStorage.forgetSkill(skillInstance);
                                    player.m_5661_(Component.m_237110_("tensura.skill.temporary.remove", new Object[]{skillInstance.getSkill().getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)), false);
                                }
                            }
                            playerStorage.syncChanges();
                            // The in-memory entry is removed only here, after forgetting. onDeath
                            // removes it up front instead.
                            temporarySkillsMap.remove(playerUUID);
                        }
                        // A 30-unit cooldown is set only after a manual end of a merge; starting a
                        // merge sets none.
                        instance.setCoolDown(30);
                        // The consumed bag goes back to the inventory, or is dropped when the
                        // inventory is full. With no backup found, nothing is returned.
                        if (backup != null && !player.m_36356_(backup)) {
                            SkillHelper.dropItem(entity, entity.m_217043_(), backup, 10, 0.5F);
                        }
                    } else {
                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.plunderer.shadow_merge.error").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a missing or dead soul, or for a soul without stored mob data.
     */
    private void summonShadowWarrior(ShadowSoulEntity target, ManasSkillInstance instance, Level level, Player player, CompoundTag tag){
        if (target == null || !target.m_6084_()) {
            return;
        }
        if (!target.hasOriginalMobData()) {
            return;
        }

        CompoundTag mobData = target.getOriginalMobData();
        // The original mob is recreated from the soul's data only to read its EP, stats,
        // attributes and skills; it is never spawned.
        LivingEntity originalEntity = (LivingEntity) EntityType.m_20645_(mobData, level, (found) -> found);
        if (originalEntity != null) {
            // Costs current magicule equal to the original's EP. For example, a mob with 12000 EP
            // fails against 10000 magicule. With 15000 magicule the player pays 12000, leaving
            // 3000, and base magicule also drops by 12000.
            double magiculeCost = TensuraEPCapability.getEP(originalEntity);
            double playerMP = TensuraPlayerCapability.getMagicule(player);
            if (magiculeCost > playerMP) {
                player.m_5661_(Component.m_237115_("trmysticism.skill.mode.plunderer.shadow_warrior.fail")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            } else {
                // The cost is recorded in the skill tag and deducted before the spawn is
                // attempted, so the deduction stands whatever the spawn result.
                tag.m_128347_("SubordinateMPCost", magiculeCost);
                TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                    capability.setMagicule(capability.getMagicule() - magiculeCost);
                    capability.setBaseMagicule(capability.getBaseMagicule() - magiculeCost, player, false);
                    TensuraPlayerCapability.sync(player);
                });

                ShadowSubordinateEntity shadowEntity = new ShadowSubordinateEntity(originalEntity.f_19853_, new BlockPos(originalEntity.m_20185_(), originalEntity.m_20186_(),originalEntity.m_20189_()), originalEntity);
                // A fresh random UUID keeps the shadow distinct from the mob it was rebuilt from.
                shadowEntity.m_20084_(UUID.randomUUID());
                shadowEntity.setOriginalMobData(originalEntity);
                shadowEntity.m_21828_(player);
                shadowEntity.m_217045_();
                // These flags go on the shadow, so it yields no EP, skills or loot
                // when it dies.
                CompoundTag tags = shadowEntity.getPersistentData();
                // Persistent-data flags on the shadow. Later code that reads these keys is
                // expected to skip the EP, skill and loot plunder for this entity.
                tags.m_128379_("NO_EP_PLUNDER", true);
                tags.m_128379_("NO_SKILL_PLUNDER", true);
                tags.m_128379_("no_loot", true);
                TensuraEPCapability.setMajin(shadowEntity, true);
                shadowEntity.m_6034_(originalEntity.m_20185_(), originalEntity.m_20186_(), originalEntity.m_20189_());
                shadowEntity.m_6593_(originalEntity.m_7770_());
                // Copies health, speed, spiritual health and EP before the entity joins the level.
                // Attributes and skills are copied only after it has been added.
                setStats(originalEntity,shadowEntity);


                shadowEntity.setHeight(originalEntity.m_20206_());
                shadowEntity.setWidth(originalEntity.m_20205_());

                // Everything in this block runs only if the level accepted the entity. Otherwise
                // the soul is left in place and no mastery is granted.
                if (level.m_7967_(shadowEntity)) {
                    copyAttributes(originalEntity, shadowEntity);
                    copySkills(originalEntity, shadowEntity);
                    target.m_146870_();


                    // Health is reset to the maximum after copyAttributes, which may have changed
                    // the maximum health.
                    shadowEntity.m_21153_(shadowEntity.m_21233_());
                    shadowEntity.f_19853_.m_6269_((Player)null, shadowEntity, SoundEvents.f_12513_, SoundSource.NEUTRAL, 2.0F, 1.0F);
                    TensuraParticleHelper.addServerParticlesAroundSelf(shadowEntity, ParticleTypes.f_123767_,2.0);
                    // A successful summon grants 5 mastery points at once, while the other modes
                    // grant the default amount.
                    addMasteryPoint(instance,player,5);

                }
            }
        }

    }

    /**
     * Adds or removes one ADDITION modifier per attribute, using the shared SHADOW_MERGE UUID. Max
     * magicule and max aura are excluded here because updateCurrentEP puts its own SHADOW_MERGE
     * modifier on them.
     */
    private void modifyShadowStats(Player entity, CompoundTag shadowData, boolean add) {
        Set<Attribute> excludedAttributes = Set.of(
                Attributes.f_22277_,
                TensuraAttributeRegistry.MAX_MAGICULE.get(),
                TensuraAttributeRegistry.MAX_AURA.get(),
                TensuraAttributeRegistry.SIZE.get(),
                ForgeMod.ENTITY_GRAVITY.get(),
                ManasCoreAttributes.CRIT_CHANCE.get(),
                ManasCoreAttributes.CRIT_MULTIPLIER.get(),
                Attributes.f_22287_,
                Attributes.f_22288_,
                Attributes.f_22286_
        );
        if (shadowData == null) {
            return;
        }

        // The subordinate is recreated from the saved NBT only to read its attribute values.
        Entity subordinateEntity = EntityType.m_20645_(shadowData, entity.f_19853_, (subordinate) -> {return subordinate;});

        if (subordinateEntity instanceof LivingEntity subordinate) {
        for (AttributeInstance subordinateAttr : subordinate.m_21204_().m_22170_()) {
            Attribute attribute = subordinateAttr.m_22099_();
            // Hanyagoljuk a kizárt attribútumokat
            if (excludedAttributes.contains(attribute)) {
                continue;
            }
            AttributeInstance playerAttr = entity.m_21051_(attribute);
            // Attributes the player does not have are skipped.
            if (playerAttr != null) {
                // The bonus is the subordinate's base value, ignoring its own modifiers. For
                // example, a subordinate with base 8 in an attribute gives the player +8 while
                // merged.
                double subordinateValue = subordinateAttr.m_22115_();
                double modificationValue = add ? subordinateValue : -subordinateValue;

                AttributeModifier modifier = new AttributeModifier(SHADOW_MERGE, "Shadow Merge Boost", modificationValue,
                        AttributeModifier.Operation.ADDITION);

                if (add) {
                    // Adding is skipped when a modifier with this UUID is already present. Removal
                    // goes by the same UUID, so the negated value built for removal is not what
                    // matters.
                    if (!playerAttr.m_22109_(modifier)) {
                        playerAttr.m_22125_(modifier);
                    }
                } else {
                    playerAttr.m_22130_(modifier);
                }
            }
        }
        }
    }

    /**
     * Gives the shadow every learned skill of the original that is not temporary and has mastery
     * of zero or more.
     */
    private void copySkills(LivingEntity originalEntity,ShadowSubordinateEntity shadowSubordinate){
        SkillStorage originalStorage = SkillAPI.getSkillsFrom(originalEntity);
        SkillStorage targetStorage = SkillAPI.getSkillsFrom(shadowSubordinate);
        for (ManasSkillInstance instances : originalStorage.getLearnedSkills()) {
            if(!instances.isTemporarySkill() && instances.getMastery() >= 0){
                targetStorage.learnSkill(instances);
            }
        }
    }
    /**
     * Half of the given amount is added to or taken from both current magicule and current aura,
     * and applied as a SHADOW_MERGE modifier on max aura and max magicule. For example, shadow EP
     * 40000 gives +20000 to each; ending the merge removes the modifiers by UUID and subtracts
     * 20000 again.
     */
    private void updateCurrentEP(LivingEntity entity, float amount, boolean add){
        if (entity instanceof Player player){
            float finalAmount = amount / 2;

            AttributeInstance aura = entity.m_21051_(TensuraAttributeRegistry.MAX_AURA.get());
            AttributeInstance Magicule = entity.m_21051_(TensuraAttributeRegistry.MAX_MAGICULE.get());
            AttributeModifier shadow = new AttributeModifier(SHADOW_MERGE, "Shadow Merge EP Boost", finalAmount, AttributeModifier.Operation.ADDITION);
            if (add){
                TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                    capability.setMagicule(capability.getMagicule() + finalAmount);
                    capability.setAura(capability.getAura() + finalAmount);
                });

                if (aura != null){
                    aura.m_22125_(shadow);
                }
                if (Magicule != null){
                    Magicule.m_22125_(shadow);
                }
            } else{
                TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                    capability.setMagicule(capability.getMagicule() - finalAmount);
                    capability.setAura(capability.getAura() - finalAmount);
                });

                if (aura != null){
                    aura.m_22120_(SHADOW_MERGE);
                }
                if(Magicule != null){
                    Magicule.m_22120_(SHADOW_MERGE);
                }
            }
            // Syncs the capability so the client sees the new magicule and aura values.
            TensuraPlayerCapability.sync(player);
        }

    }
    /**
     * One fixed UUID is shared by every modifier this skill adds. This works because each
     * attribute carries at most one of them, with the EP modifiers kept off the attributes that
     * modifyShadowStats skips.
     */
    protected static final UUID SHADOW_MERGE = UUID.fromString("59de7343-64d7-4acf-a988-8ea372045463");
    /**
     * Saves the item's ShadowData as SavedShadowData so removeShadowStats can later subtract the
     * same bonuses even after the item is gone.
     */
    private void applyShadowStats(Player player, ManasSkillInstance instance, CompoundTag tag) {
        if (tag.m_128441_("ShadowData")) {
            CompoundTag shadowData = tag.m_128469_("ShadowData");
            String entityTypeKey = tag.m_128461_("EntityType");
            CompoundTag instanceTag = instance.getOrCreateTag();

            instanceTag.m_128365_("SavedShadowData", shadowData);
            EntityType<?> entityType = Registry.f_122826_.m_7745_(new ResourceLocation(entityTypeKey));
            Level level = player.f_19853_;
            // Creates the entity only to learn whether the stored type is a living entity. The
            // attribute work itself rebuilds the entity again inside modifyShadowStats.
            Entity shadowEntity = entityType.m_20615_(level);
            if (shadowEntity != null) {
                shadowEntity.m_20258_(shadowData);
                if (shadowEntity instanceof LivingEntity) {
                    modifyShadowStats(player, shadowData, true);
                    double shadowHP = tag.m_128459_("ShadowHP");
                    double shadowSHP = tag.m_128459_("ShadowSHP");

                    // Adds the stored health on top of current health. Setting health clamps it to
                    // the maximum, which has just been raised by the added modifiers.
                    player.m_21153_((float) (shadowHP + player.m_21223_()));
                    TensuraEPCapability.setSpiritualHealth(player, TensuraEPCapability.getSpiritualHealth(player) + shadowSHP);
                }
            }
        }
    }

    /**
     * An empty SavedShadowData means nothing was applied, so nothing is undone. This also makes a
     * second call harmless.
     */
    private void removeShadowStats(Player player, ManasSkillInstance instance) {
        CompoundTag instanceTag = instance.getOrCreateTag();
        CompoundTag savedShadowData = instanceTag.m_128469_("SavedShadowData");

        if (!savedShadowData.m_128456_()) {
            modifyShadowStats(player, savedShadowData, false);
            instance.getTag().m_128473_("SavedShadowData");
            // Re-setting health to its own value clamps it to the new, lower maximum once the
            // modifiers are gone.
            player.m_21153_(player.m_21223_());
            TensuraEPCapability.setSpiritualHealth(player, TensuraEPCapability.getSpiritualHealth(player));
        }
    }
}
