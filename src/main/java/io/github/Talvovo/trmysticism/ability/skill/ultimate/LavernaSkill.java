/*
 * Implements an ultimate skill with five modes, cycled by nextMode, that work on shadow
 * subordinates. Mode 1 absorbs nearby shadows into the user's base magicule, aura and skills. Mode
 * 2 seals a subordinate into a shadow storage item. Mode 3 merges with or releases a stored
 * shadow, lending its attributes, EP and skills. Mode 4, while held, covers the ground under the
 * user with a fixed block and drains nearby non-allies, and mode 5 flips a per-instance flag. A
 * merge is recorded both in the instance tag and in two UUID-keyed maps, with the tag copies as
 * fallback when the maps are empty, and onDeath can pay magicule to cancel a player's death or end
 * an active merge.
 */
package io.github.Talvovo.trmysticism.ability.skill.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.api.entity.subclass.IElementalSpirit;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.entity.skill.ShadowSubordinateEntity;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LavernaSkill extends Skill {
    /**
     * Copy of the shadow storage stack consumed when a merge starts, keyed by player UUID; mode 3
     * removes it and hands it back when the merge ends, and onDeath discards it without returning
     * it.
     */
    private final Map<UUID, ItemStack> shadowStorageBackup = new HashMap<>();
    /**
     * Skill instances granted by the current merge, keyed by player UUID; when the merge ends,
     * each one still marked with removal time -2 is forgotten.
     */
    private final Map<UUID, List<ManasSkillInstance>> temporarySkillsMap = new HashMap<>();
    /**
     * Modifier id for the EP boost on max aura and max magicule and for every per-attribute merge
     * modifier; the two never share an attribute because modifyShadowStats filters out both max
     * attributes.
     */
    protected static final UUID SHADOW_MERGE = UUID.fromString("59de7343-64d7-4acf-a988-8ea372045463");
    /**
     * Modifier id handed to ThoughtAccelerationSkill.onToggle so the same modifier is added on
     * toggle-on and removed on toggle-off.
     */
    protected static final UUID ACCELERATION = UUID.fromString("02fbc6c5-7105-44e4-91a2-60c256c53b78");

    public LavernaSkill() {
        super(SkillType.ULTIMATE);
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/laverna.png");
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        // Slotting is allowed only when UltimateUtils.insideConfig accepts this skill's id;
        // canInteractSkill adds the same gate in front of the parent's check.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    public double getObtainingEpCost() {
        // EP needed to obtain the skill, checked together with meetEPRequirement below.
        return 1000000.0D;
    }

    public int getMasteryOnEPAcquirement(Player player) {
        // Obtaining the skill through EP grants no starting mastery.
        return 0;
    }

    public int modes() {
        // Five modes, matching the wrap points in nextMode and the cases in getModeName.
        return 5;
    }

    /**
     * Cycles through 1..5 with wrap-around: forward from 5 gives 1, reversed from 1 gives 5, and
     * forward from 3 gives 4.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reversed) {
        if (reversed) {
            return (instance.getMode() == 1) ? 5 : (instance.getMode() - 1);
        }
        return (instance.getMode() == 5) ? 1 : (instance.getMode() + 1);
    }

    /**
     * Maps each mode to its translation key; any number outside 1..5 yields an empty component.
     */
    public Component getModeName(int mode) {
        MutableComponent modeName;
        switch (mode) {
            case 1:
                modeName = Component.m_237115_("trmysticism.skill.mode.laverna.blitz");
                break;
            case 2:
                modeName = Component.m_237115_("trmysticism.skill.mode.laverna.shadow_storage");
                break;
            case 3:
                modeName = Component.m_237115_("trmysticism.skill.mode.laverna.shadow_merge");
                break;
            case 4:
                modeName = Component.m_237115_("trmysticism.skill.mode.laverna.euclidean_dystopia");
                break;
            case 5:
                modeName = Component.m_237115_("trmysticism.skill.mode.laverna.shadow_garden");
                break;
            default:
                modeName = Component.m_237119_();
        }
        return (Component)modeName;
    }


    @Override
    public int getMaxMastery() {
        return 3000;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking runs whenever mastery is zero or above.
        return instance.getMastery() >= 0;
    }

    /**
     * Effects are applied for 200 ticks on every tick, so they stay active while their source
     * lasts and end about ten seconds after it stops.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.isToggled()) {
            // Presence sense is given at amplifier 1, the same level onToggleOff checks before
            // removing it.
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 1, false, false, false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.HEAT_SENSE.get(), 200, 0, false, false, false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(), 200, 0, false, false, false));
        }
        // Collects living, allied shadow subordinates within 30 blocks of the user's bounding box,
        // excluding the user.
        List<ShadowSubordinateEntity> shadowList = entity.m_9236_().m_6443_(ShadowSubordinateEntity.class, entity.m_20191_().m_82400_(30.0D), (living) -> (!living.m_7306_(entity) && living.m_6084_() && living.m_7307_(entity)));
        if (!shadowList.isEmpty())
            for (ShadowSubordinateEntity shadow : shadowList) {
                // The return leaves onTick entirely, so later shadows in the list and the
                // ShadowMerged boosts below get nothing on that tick.
                if (SkillHelper.isSubordinate(shadow, entity))
                    return;
                // Both boosts are attributed to the user as their source.
                shadow.m_147207_(new MobEffectInstance(MysticismMobEffects.LUNAR_BOOST.get(), 200, 0, false, false, false), entity);
                shadow.m_147207_(new MobEffectInstance(MysticismMobEffects.SOLAR_BOOST.get(), 200, 0, false, false, false), entity);
            }
        // While a merge is active, the user gets the same pair of boosts as nearby shadows.
        if (instance.getOrCreateTag().m_128471_("ShadowMerged")) {
            entity.m_7292_(new MobEffectInstance(MysticismMobEffects.LUNAR_BOOST.get(), 200, 0, false, false, false));
            entity.m_7292_(new MobEffectInstance(MysticismMobEffects.SOLAR_BOOST.get(), 200, 0, false, false, false));
        }
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
    }

    /**
     * Removes only the effects this skill applies: presence sense goes only when its amplifier is
     * 1, so presence sense at another level stays, while heat and auditory sense are removed
     * unconditionally.
     */
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
        if (entity.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get())) {
            int level = ((MobEffectInstance) Objects.<MobEffectInstance>requireNonNull(entity.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get()))).m_19564_();
            if (level == 1)
                entity.m_21195_(TensuraMobEffects.PRESENCE_SENSE.get());
        }
        entity.m_21195_(TensuraMobEffects.HEAT_SENSE.get());
        entity.m_21195_(TensuraMobEffects.AUDITORY_SENSE.get());
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill oldSkill = (Skill) UniqueSkills.VAINGLORY.get();
        Skill newSkill = (Skill) instance.getSkill();
        SkillStorage skills = SkillAPI.getSkillsFrom(entity);
        if (SkillUtils.hasSkill(entity, newSkill))
            return;
        if (entity instanceof Player) {
            Player player = (Player)entity;
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE))
                MysticismPlayerCapability.getFrom(player).ifPresent(capability -> {
                    IMysticismPlayerCapability mysticismCapability = capability;
                    int current = mysticismCapability.getCurrentUltimates();
                    mysticismCapability.setCurrentUltimates(current + 1);
                });
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE))
                return;
            if (((Player)entity).m_7500_())
                return;
            if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                if (skills.getSkill(oldSkill).isPresent())
                    skills.forgetSkill(oldSkill);
                player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", new Object[] { oldSkill
                    .getName(), newSkill.getName() })
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false );
            }
        }
    }

    /**
     * Checks run in order: soul-quality cap, acquisition gamerule, config list, then
     * UltimateUtils.ultimateEvolution with Vainglory as the required unique skill.
     */
    public boolean meetEPRequirement(Player player, double nextEP) {
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // Atomic holders let the capability lambda write results back out; if the capability
            // is absent both stay 0, and 0 >= 0 refuses the skill.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(player).ifPresent(capability -> {
                IMysticismPlayerCapability mysticismCapability = capability;
                soulQuality.set(mysticismCapability.getSoulQuality());
                currentUltimates.set(mysticismCapability.getCurrentUltimates());
            });
            // Example: soul quality 2 with 2 ultimates already held gives false; with 1 held, the
            // checks continue.
            if (currentUltimates.get() >= soulQuality.get()) return false;
        }
        if (!player.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) return false;
        if (!UltimateUtils.obtainableUltimates(createDefaultInstance().getSkillId())) return false;
        List<TensuraSkill> unique = List.of((TensuraSkill)UniqueSkills.VAINGLORY.get());
        return UltimateUtils.ultimateEvolution(player, unique);
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        // Toggling uses the same non-negative mastery rule as canTick.
        return instance.getMastery() >= 0;
    }
    /**
     * Decides whether mode 2 may seal the target. Players and non-subordinates are refused, and so
     * are elemental spirits whose summoning tick is still above 0. Entities tagged as monsters
     * pass before the air check; all others pass only when shouldConsumeAir returns false.
     */
    private boolean canShadowStorage(LivingEntity target, LivingEntity entity) {
        if (target instanceof Player)
            return false;
        if (!SkillHelper.isSubordinate((LivingEntity)entity, target))
            return false;
        if (target instanceof IElementalSpirit) {
            IElementalSpirit spirit = (IElementalSpirit)target;
            if (spirit.getSummoningTick() > 0)
                return false;
        }
        if (target.m_6095_().m_204039_(TensuraTags.EntityTypes.MONSTER))
            return true;
        return !shouldConsumeAir(target);
    }

    /**
     * Returns false for majin, spiritual life forms, entities with a breathing-support helmet and
     * creative players; any other entity gets the negated result of the final check.
     */
    public static boolean shouldConsumeAir(LivingEntity entity) {
        if (TensuraEPCapability.isMajin(entity))
            return false;
        if (RaceHelper.isSpiritualLifeForm(entity))
            return false;
        if (entity.m_6844_(EquipmentSlot.HEAD).getEnchantmentLevel((Enchantment)TensuraEnchantments.BREATHING_SUPPORT.get()) >= 1)
            return false;
        if (entity instanceof Player) {
            Player player = (Player)entity;
            if (player.m_7500_())
                return false;
        }
        return !entity.m_5833_();
    }

    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        // Euclidean Dystopia held at death gives the ground back, as its release would.
        removeShadow(event.getEntity());
        // The ground restore above runs before the mastery check, so it happens at any mastery
        // level.
        CompoundTag tag = instance.getOrCreateTag();
        // Below 100 mastery there is no death prevention and no merge cleanup on death.
        if (instance.getMastery() < 100)
            return;
        Entity killer = event.getSource().m_7639_();
        // Prevention needs a living killer without Susanoo and a player as the one dying.
        if (killer instanceof LivingEntity && !SkillUtils.hasSkill(killer, (ManasSkill) UltimateSkills.SUSANOO.get()) && event.getEntity() instanceof Player) {
            Player player = (Player)event.getEntity();
            TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                ITensuraPlayerCapability magiculeCapability = (ITensuraPlayerCapability)capability;
                double maxMagicule = magiculeCapability.getBaseMagicule();
                double currentMagicule = magiculeCapability.getMagicule();
                // Cost is 10% of base magicule minus 1 when mastered, else 15% minus 1; with base
                // 10000 that is 999 or 1499, so a player holding 1200 is saved only when mastered.
                double requiredMagicule = instance.isMastered(player) ? maxMagicule * 0.1D - 1.0D : maxMagicule * 0.15D - 1.0D;
                // Prevent the death by paying magicule, then reappear near the killer
                if (currentMagicule >= requiredMagicule) {
                    magiculeCapability.setMagicule(currentMagicule - requiredMagicule);
                    TensuraPlayerCapability.sync(player);
                    // Cancelling the event keeps the player alive, then health and spiritual
                    // health are refilled to their maximums.
                    event.setCanceled(true);
                    if (event.getEntity() instanceof Player) {
                        player.m_21153_(player.m_21233_());
                        TensuraEPCapability.setSpiritualHealth(event.getEntity(), player.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()));
                        player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12287_, SoundSource.PLAYERS, 2.0F, 1.0F);
                    }
                    if (killer instanceof LivingEntity) {
                        // Picks a random point in a disk of radius 5 around the killer, at the
                        // killer's height; the angle and the distance are each drawn uniformly.
                        double radius = 5.0D;
                        double angle = Math.random() * 2.0D * Math.PI;
                        double distance = Math.random() * radius;
                        double offsetX = Math.cos(angle) * distance;
                        double offsetZ = Math.sin(angle) * distance;
                        BlockPos newPosition = new BlockPos(killer.m_20185_() + offsetX, killer.m_20186_(), killer.m_20189_() + offsetZ);
                        // A spot is accepted only when its block is air and the block below has a
                        // sturdy top face; otherwise up to five more random points are tried.
                        if (!player.f_19853_.m_8055_(newPosition).m_60795_() || !player.f_19853_.m_8055_(newPosition.m_7495_())
                                .m_60783_(player.f_19853_, newPosition.m_7495_(), Direction.UP)) {
                            // If all five retries fail, no teleport happens and the player stays
                            // where the death was cancelled.
                            for (int i = 0; i < 5; i++) {
                                double retryAngle = Math.random() * 2.0D * Math.PI;
                                double retryDistance = Math.random() * radius;
                                offsetX = Math.cos(retryAngle) * retryDistance;
                                offsetZ = Math.sin(retryAngle) * retryDistance;
                                BlockPos retryPosition = new BlockPos(killer.m_20185_() + offsetX, killer.m_20186_(), killer.m_20189_() + offsetZ);
                                if (player.f_19853_.m_8055_(retryPosition).m_60795_() && player.f_19853_.m_8055_(retryPosition.m_7495_())
                                        .m_60783_(player.f_19853_, retryPosition.m_7495_(), Direction.UP)) {
                                    // Adding 0.5 places the player at the centre of the chosen
                                    // block.
                                    player.m_6021_(retryPosition.m_123341_() + 0.5D, retryPosition.m_123342_(), retryPosition.m_123343_() + 0.5D);
                                    break;
                                }
                            }
                        } else {
                            player.m_6021_(newPosition.m_123341_() + 0.5D, newPosition.m_123342_(), newPosition.m_123343_() + 0.5D);
                        }
                    }
                    player.m_5661_(Component.m_237115_("trmysticism.skill.vainglory.death_prevented")
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    // One mastery point for each prevented death.
                    instance.addMasteryPoint(player);
                } else if (tag.m_128471_("ShadowMerged")) {
                    removeShadowStats(player, instance);
                    String entityName = tag.m_128461_("ShadowName");
                    shadowStorageBackup.remove(player.m_20148_());
                    tag.m_128473_("ShadowBackup");
                    float epValue = tag.m_128457_("ShadowEP");
                    updateCurrentEP(player, epValue, false);
                    player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 0.8F);
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.plunderer.shadow_merge.end", new Object[]{entityName})
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    tag.m_128379_("ShadowMerged", false);
                    List<ManasSkillInstance> grantedSkills = temporarySkillsMap.remove(player.m_20148_());
                    // After a server restart the map is empty, so the granted skill ids stored in
                    // the tag are turned back into the instances the player holds now.
                    if (grantedSkills == null) grantedSkills = tag.m_128469_("ShadowSkills").m_128431_().stream()
                            .flatMap(id -> SkillAPI.getSkillsFrom(player).getSkill(SkillAPI.getSkillRegistry().getValue(new ResourceLocation(id))).stream()).toList();
                    tag.m_128473_("ShadowSkills");
                    if (grantedSkills != null) {
                        SkillStorage storage = SkillAPI.getSkillsFrom(player);
                        for (ManasSkillInstance skill : grantedSkills) {
                            // Only skills still carrying removal time -2 are forgotten, so grants
                            // whose removal time has changed since the merge are kept.
                            if (skill.getRemoveTime() == -2L)
                                storage.forgetSkill(skill);
                        }
                        storage.syncChanges();
                    }
                }
            });
        }
    }
    /**
     * Half the shadow's EP goes to both current magicule and current aura, and the same amount
     * becomes a max-magicule and max-aura modifier; EP 4000 gives +2000 to each. Removal subtracts
     * the same 2000 and removes the SHADOW_MERGE modifier from both max attributes. Non-players
     * are ignored.
     */
    private void updateCurrentEP(LivingEntity player, float ep, boolean additive) {
        if (!(player instanceof Player))
            return;
        Player user = (Player)player;
        float boostedEP = ep / 2.0F;
        AttributeInstance aura = player.m_21051_(TensuraAttributeRegistry.MAX_AURA.get());
        AttributeInstance mana = player.m_21051_(TensuraAttributeRegistry.MAX_MAGICULE.get());
        AttributeModifier modifier = new AttributeModifier(SHADOW_MERGE, "Shadow Merge EP Boost", boostedEP, AttributeModifier.Operation.ADDITION);
        if (additive) {
            TensuraPlayerCapability.getFrom(user).ifPresent(capability -> {
                ITensuraPlayerCapability magiculeCapability = (ITensuraPlayerCapability)capability;
                magiculeCapability.setMagicule(magiculeCapability.getMagicule() + boostedEP);
                magiculeCapability.setAura(magiculeCapability.getAura() + boostedEP);
            });
            if (aura != null)
                aura.m_22125_(modifier);
            if (mana != null)
                mana.m_22125_(modifier);
        } else {
            TensuraPlayerCapability.getFrom(user).ifPresent(capability -> {
                ITensuraPlayerCapability magiculeCapability = (ITensuraPlayerCapability)capability;
                magiculeCapability.setMagicule(magiculeCapability.getMagicule() - boostedEP);
                magiculeCapability.setAura(magiculeCapability.getAura() - boostedEP);
            });
            if (aura != null)
                aura.m_22120_(SHADOW_MERGE);
            if (mana != null)
                mana.m_22120_(SHADOW_MERGE);
        }
        TensuraPlayerCapability.sync(user);
    }
    private void modifyShadowStats(Player player, CompoundTag shadowData, boolean apply) {
        // Attributes excluded from copying, among them max magicule and max aura, which
        // updateCurrentEP handles.
        Set<Attribute> filteredAttributes = Set.of(Attributes.f_22277_, TensuraAttributeRegistry.MAX_MAGICULE.get(), TensuraAttributeRegistry.MAX_AURA.get(), TensuraAttributeRegistry.SIZE.get(), ForgeMod.ENTITY_GRAVITY.get(), ManasCoreAttributes.CRIT_CHANCE.get(), ManasCoreAttributes.CRIT_MULTIPLIER.get(), Attributes.f_22287_, Attributes.f_22288_, Attributes.f_22286_);
        if (shadowData == null)
            return;
        // Rebuilds the stored subordinate from its saved data only to read its attribute base
        // values.
        Entity entity = EntityType.m_20645_(shadowData, player.f_19853_, e -> e);
        if (!(entity instanceof LivingEntity)) return;
        LivingEntity subordinate = (LivingEntity)entity;
        // For every copied attribute the player also has, the subordinate's base value is added or
        // removed as a flat modifier; a base of 10 adds 10 to the player's matching attribute.
        for (AttributeInstance attrInstance : subordinate.m_21204_().m_22170_()) {
            Attribute attribute = attrInstance.m_22099_();
            if (filteredAttributes.contains(attribute))
                continue;
            AttributeInstance playerAttribute = player.m_21051_(attribute);
            if (playerAttribute != null) {
                double baseValue = attrInstance.m_22115_();
                double modification = apply ? baseValue : -baseValue;
                AttributeModifier modifier = new AttributeModifier(SHADOW_MERGE, "Shadow Merge Boost", modification, AttributeModifier.Operation.ADDITION);
                if (apply) {
                    // Skips the add when the player already has this modifier, since an attribute
                    // rejects a second modifier with the same UUID.
                    if (!playerAttribute.m_22109_(modifier))
                        playerAttribute.m_22125_(modifier);
                    continue;
                }
                // Removal matches on the SHADOW_MERGE id, so the sign of the amount doesn't affect
                // which modifier goes.
                playerAttribute.m_22130_(modifier);
            }
        }
    }

    /**
     * Does nothing unless the bag holds ShadowData. The data is saved as SavedShadowData so
     * removeShadowStats can later rebuild the same entity and take the same values back.
     */
    private void applyShadowStats(Player player, ManasSkillInstance instance, CompoundTag nbtData) {
        if (nbtData.m_128441_("ShadowData")) {
            CompoundTag shadowData = nbtData.m_128469_("ShadowData");
            String entityType = nbtData.m_128461_("EntityType");
            instance.getOrCreateTag().m_128365_("SavedShadowData", shadowData);
            EntityType<?> shadowEntityType = (EntityType)Registry.f_122826_.m_7745_(new ResourceLocation(entityType));
            Level world = player.f_19853_;
            Entity shadowEntity = shadowEntityType.m_20615_(world);
            if (shadowEntity != null) {
                shadowEntity.m_20258_(shadowData);
                if (shadowEntity instanceof LivingEntity) {
                    // Modifiers go on before health is raised, so a higher max health from the
                    // shadow is already in place for the stored HP to fit under.
                    modifyShadowStats(player, shadowData, true);
                    double addedHP = nbtData.m_128459_("ShadowHP");
                    double addedSHP = nbtData.m_128459_("ShadowSHP");
                    player.m_21153_((float)(addedHP + player.m_21223_()));
                    TensuraEPCapability.setSpiritualHealth(player, TensuraEPCapability.getSpiritualHealth(player) + addedSHP);
                }
            }
        }
    }
    private void removeShadowStats(Player player, ManasSkillInstance instance) {
        // An empty SavedShadowData tag means no merge stats are recorded, and nothing is removed.
        CompoundTag shadowData = instance.getOrCreateTag().m_128469_("SavedShadowData");
        if (!shadowData.m_128456_()) {
            modifyShadowStats(player, shadowData, false);
            instance.getTag().m_128473_("SavedShadowData");
            // Setting health to its own value after the modifiers are gone brings it down to any
            // lowered maximum, since setHealth clamps to max health.
            player.m_21153_(player.m_21223_());
            TensuraEPCapability.setSpiritualHealth(player, TensuraEPCapability.getSpiritualHealth(player));
        }
    }

    /**
     * Handles modes 1, 2, 3 and 5 on press; mode 4 works through onHeld and onRelease instead.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity livingEntity) {
        Level level = livingEntity.m_9236_();
        if (instance.getMode() == 1) {
            if (livingEntity instanceof Player) {
                Player player = (Player)livingEntity;
                // Blitz gathers living, allied shadow subordinates within 15 blocks.
                List<ShadowSubordinateEntity> shadowList = livingEntity.m_9236_().m_6443_(ShadowSubordinateEntity.class, livingEntity.m_20191_().m_82400_(15.0D), (living) -> (!living.m_7306_(livingEntity) && living.m_6084_() && living.m_7307_(livingEntity)));
                if (shadowList.isEmpty()) {
                    player.m_5661_(Component.m_237115_("tensura.targeting.not_targeted")
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),false);
                } else {
                    // Cost is twice the summed EP of all gathered shadows; EP 3000 and 5000 cost
                    // 16000 magicule. A sum of zero skips the magicule check.
                    double epCost = 0.0D;
                    for (ShadowSubordinateEntity shadowSubordinateEntity : shadowList) {
                        double targetEP = TensuraEPCapability.getEP(shadowSubordinateEntity);
                        epCost += targetEP;
                    }
                    if (epCost != 0.0D) {
                        epCost *= 2.0D;
                        if (SkillHelper.outOfMagicule(player, epCost)) {
                            player.m_5661_(Component.m_237110_("trmysticism.skill.mode.blitz.cost_too_high", new Object[]{epCost})
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                            return;
                        }
                    }
                    for (ShadowSubordinateEntity shadowSubordinateEntity : shadowList) {
                        double targetEP = TensuraEPCapability.getEP(shadowSubordinateEntity);
                        TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                            ITensuraPlayerCapability magiculeCapability = (ITensuraPlayerCapability)capability;
                            // Each shadow's EP is split evenly into base magicule and base aura; a
                            // 5000 EP shadow adds 2500 to each.
                            magiculeCapability.setBaseMagicule(magiculeCapability.getBaseMagicule() + (targetEP / 2.0D), player);
                            magiculeCapability.setBaseAura(magiculeCapability.getBaseAura() + (targetEP / 2.0D), player);
                        });
                        SkillStorage shadowSkills = SkillAPI.getSkillsFrom(shadowSubordinateEntity);
                        List<ManasSkillInstance> skillList = shadowSkills.getLearnedSkills().stream().toList();
                        SkillStorage playerSkills = SkillAPI.getSkillsFrom(player);
                        for (ManasSkillInstance shadowSkillInstance : skillList) {
                            ManasSkillInstance skill = shadowSkillInstance;
                            // learnSkill returning false is reported as a skill the player already
                            // had.
                            if (playerSkills.learnSkill(skill)) {
                                player.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{skill.getSkill().getName()})
                                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                            } else {
                                player.m_5661_(Component.m_237110_("trmysticism.skill.mode.laverna.blitz.already_had", new Object[]{skill.getSkill().getName()})
                                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                            }
                        }
                        // The shadow is removed as killed; each absorbed shadow gives 5 mastery,
                        // and the cooldown is set to 3000 on every pass of the loop.
                        shadowSubordinateEntity.m_142687_(Entity.RemovalReason.KILLED);
                        addMasteryPoint(instance, (LivingEntity)player, 5);
                        instance.setCoolDown(3000);
                    }
                }
            }
        } else if (instance.getMode() == 2) {
            // Shadow storage targets the entity the user looks at within 5 blocks.
            LivingEntity target = SkillHelper.getTargetingEntity(livingEntity, 5.0D, false);
            if (target == null) {
                if (livingEntity instanceof Player) {
                    Player player = (Player)livingEntity;
                    player.m_5661_(Component.m_237115_("tensura.targeting.not_targeted")
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),false);
                }
            } else if (!canShadowStorage(target, livingEntity)) {
                if (livingEntity instanceof Player) {
                    Player player = (Player)livingEntity;
                    player.m_5661_(Component.m_237115_("tensura.targeting.not_allowed")
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),false);
                }
            } else {
                addMasteryPoint(instance, livingEntity);
                level.m_6263_(null, livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // Builds a shadow storage item named after the target and holding its full saved
                // data, EP, health, spiritual health and entity type id for a later merge.
                ItemStack bag = new ItemStack((ItemLike) TensuraMaterialItems.SHADOW_STORAGE.get());
                bag.m_41714_(Component.m_237110_("tooltip.tensura.shadow_storage.name", new Object[]{target.m_7755_()})
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)));
                CompoundTag tag = bag.m_41784_();
                tag.m_128365_("ShadowData", target.serializeNBT());
                tag.m_128347_("ShadowEP", TensuraEPCapability.getEP(target));
                tag.m_128347_("ShadowHP", (target.m_21223_()));
                tag.m_128347_("ShadowSHP", TensuraEPCapability.getSpiritualHealth(target));
                tag.m_128359_("EntityType", String.valueOf(Registry.f_122826_.m_7981_(target.m_6095_())));
                // The bag is dropped near the user when the user isn't a player or the player's
                // inventory has no room.
                if (!(livingEntity instanceof Player) || !((Player)livingEntity).m_36356_(bag))
                    SkillHelper.dropItem(livingEntity, livingEntity.m_217043_(), bag, 10, 0.5F);
                // The target is removed only after its data has been written into the bag.
                target.m_146870_();
            }
        } else if (instance.getMode() == 3) {
            CompoundTag data = instance.getOrCreateTag();
            if (livingEntity instanceof Player) {
                Player player = (Player)livingEntity;
                // Holding a shadow storage in the main hand starts a merge; pressing with anything
                // else tries to end one.
                ItemStack heldShadowStorage = player.m_21205_();
                if (heldShadowStorage.m_41720_() == TensuraMaterialItems.SHADOW_STORAGE.get()) {
                    CompoundTag nbtData = heldShadowStorage.m_41783_() != null ? heldShadowStorage.m_41783_() : new CompoundTag();
                    String entityType = nbtData.m_128461_("EntityType");
                    EntityType<?> shadowEntityType = (EntityType)Registry.f_122826_.m_7745_(new ResourceLocation(entityType));
                    SkillStorage skills = SkillAPI.getSkillsFrom(player);
                    // A ShadowMerged flag on any learned skill instance blocks a new merge, not
                    // just one on this instance.
                    boolean hasShadowMerge = skills.getLearnedSkills().stream().anyMatch(c -> c.getOrCreateTag().m_128471_("ShadowMerged"));
                    if (!hasShadowMerge) {
                        // Only bags holding a shadow subordinate entity can be merged.
                        if (nbtData.m_128441_("ShadowData") && shadowEntityType.equals(MysticismEntityTypes.SHADOW_SUBORDINATE.get())) {
                            applyShadowStats(player, instance, nbtData);
                            // The bag is copied before the shrink below, since shrinking the held
                            // stack changes the original.
                            shadowStorageBackup.put(player.m_20148_(), heldShadowStorage.m_41777_());
                            // Also kept in the tag, so that a merge ended after a server
                            // restart still gives the bag back and forgets the granted skills.
                            data.m_128365_("ShadowBackup", heldShadowStorage.m_41777_().m_41739_(new CompoundTag()));
                            heldShadowStorage.m_41774_(1);
                            data.m_128379_("ShadowMerged", true);
                            double epValue = nbtData.m_128459_("ShadowEP");
                            // EP is kept in the tag so the same amount is taken back when the
                            // merge ends.
                            data.m_128350_("ShadowEP", (float)epValue);
                            updateCurrentEP(player, (float)epValue, true);
                            player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            // The stored entity is built again to read its custom name and learned
                            // skills.
                            LivingEntity target = (LivingEntity) EntityType.m_20645_(nbtData.m_128469_("ShadowData"), livingEntity.f_19853_, e -> e);
                            if (target.m_7770_() != null) {
                                data.m_128359_("ShadowName", target.m_7770_().getString());
                            } else {
                                data.m_128359_("ShadowName", "Shadow Subordinate");
                            }
                            List<ManasSkillInstance> targetSkills = List.copyOf(SkillAPI.getSkillsFrom(target).getLearnedSkills().stream().toList());
                            if (!targetSkills.isEmpty()) {
                                List<ManasSkillInstance> learnedSkills = new ArrayList<>();
                                for (ManasSkillInstance skill : targetSkills) {
                                    // Temporary skills, skills with negative mastery and this
                                    // skill itself are not copied.
                                    if (!skill.isTemporarySkill() && skill.getMastery() >= 0 && skill.getSkill() != this) {
                                        // Removal time -2 marks grants from this merge, and the
                                        // end of the merge forgets only skills carrying that mark.
                                        if (SkillUtils.learnSkill(player, skill.getSkill(), -2)) {
                                            skill.setRemoveTime(-2);
                                            learnedSkills.add(skill);
                                            player.m_5661_(Component.m_237110_("tensura.skill.temporary.success_drain",
                                                            new Object[]{skill.getSkill().getName()})
                                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                                            continue;
                                        }
                                        player.m_5661_(Component.m_237110_("tensura.skill.temporary.already_have",
                                                        new Object[]{skill.getSkill().getName()})
                                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                                    }
                                }
                                // Granted skills are recorded in the map and as id keys in the
                                // tag; when the shadow has no skills, neither is written.
                                temporarySkillsMap.put(player.m_20148_(), learnedSkills);
                                CompoundTag grantedIds = new CompoundTag();
                                learnedSkills.forEach(granted -> grantedIds.m_128379_(granted.getSkillId().toString(), true));
                                data.m_128365_("ShadowSkills", grantedIds);
                            }
                            addMasteryPoint(instance, player);
                            player.m_5661_(Component.m_237110_("trmysticism.skill.mode.plunderer.shadow_merge.success", new Object[]{target.m_7755_().getString()})
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        } else {
                            player.m_5661_(Component.m_237115_("trmysticism.skill.mode.plunderer.shadow_merge.invalid")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    } else {
                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.plunderer.shadow_merge.already_active")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }
                } else {
                    SkillStorage skills = SkillAPI.getSkillsFrom(player);
                    boolean hasShadowMerge = skills.getLearnedSkills().stream().anyMatch(c -> c.getOrCreateTag().m_128471_("ShadowMerged"));
                    // Ending needs both some merged skill instance and this instance's own flag;
                    // otherwise the error message is sent.
                    if (hasShadowMerge && data.m_128471_("ShadowMerged")) {
                        removeShadowStats(player, instance);
                        String entityName = data.m_128461_("ShadowName");
                        float epValue = data.m_128457_("ShadowEP");
                        updateCurrentEP(player, epValue, false);
                        // Clears both boosts that onTick applies during a merge.
                        if (player.m_21023_(MysticismMobEffects.LUNAR_BOOST.get()) || player.m_21023_(MysticismMobEffects.SOLAR_BOOST.get())) {
                            player.m_21195_(MysticismMobEffects.LUNAR_BOOST.get());
                            player.m_21195_(MysticismMobEffects.SOLAR_BOOST.get());
                        }
                        // The map copy is preferred; the tag copy covers the case where the map
                        // lost its entry.
                        ItemStack heldItemStack = shadowStorageBackup.remove(player.m_20148_());
                        if (heldItemStack == null && data.m_128441_("ShadowBackup"))
                            heldItemStack = ItemStack.m_41712_(data.m_128469_("ShadowBackup"));
                        data.m_128473_("ShadowBackup");
                        player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 0.8F);
                        player.m_5661_(
                                Component.m_237110_("trmysticism.skill.mode.plunderer.shadow_merge.end",
                                                new Object[]{entityName})
                                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        data.m_128379_("ShadowMerged", false);
                        UUID playerUUID = player.m_20148_();
                        List<ManasSkillInstance> skillset = temporarySkillsMap.get(playerUUID);
                        if (skillset == null) skillset = data.m_128469_("ShadowSkills").m_128431_().stream()
                                .flatMap(id -> skills.getSkill(SkillAPI.getSkillRegistry().getValue(new ResourceLocation(id))).stream()).toList();
                        data.m_128473_("ShadowSkills");
                        if (skillset != null) {
                            for (ManasSkillInstance skill : skillset) {
                                if (skill.getRemoveTime() == -2L) {
                                    skills.forgetSkill(skill);
                                    player.m_5661_(Component.m_237110_("tensura.skill.temporary.remove",
                                                    new Object[]{skill.getSkill().getName()})
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)), false);
                                }
                            }
                            skills.syncChanges();
                            temporarySkillsMap.remove(playerUUID);
                        }
                        // A short cooldown after release, compared with 3000 after blitz.
                        instance.setCoolDown(10);
                        // The bag is returned to the inventory or dropped when there is no room.
                        if (heldItemStack != null && !player.m_36356_(heldItemStack))
                            SkillHelper.dropItem(livingEntity, livingEntity.m_217043_(), heldItemStack, 10, 0.5F);
                    } else {
                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.plunderer.shadow_merge.error")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }
                }
            }
        } else if(instance.getMode() == 5){
            // The flag is kept in this instance's tag, so each holder toggles only their own.
            boolean shadowGarden = !instance.getOrCreateTag().m_128471_("ShadowGarden");
            instance.getOrCreateTag().m_128379_("ShadowGarden", shadowGarden);
            if (!shadowGarden){
                if(livingEntity instanceof Player){
                    Player player = (Player)livingEntity;
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.laverna.shadow_garden.toggle", new Object[]{"Off"})
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                }
            } else {
                if(livingEntity instanceof Player){
                    Player player = (Player)livingEntity;
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.laverna.shadow_garden.toggle", new Object[]{"On"})
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                }
            }
        }
    }

    /**
     * While mode 4 is held, ground replacement runs only on the server and only for players.
     * Non-allied living entities within 15 blocks get Shadow Grasp for 20 ticks, renewed on each
     * call. Mastery rises when pLevel is a multiple of 100, and when it is a multiple of 20 each
     * target loses 20% of its current spiritual health, so 500 drops to 400 and then 320.
     */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity livingEntity, int pLevel) {

        if (instance.getMode() == 4) {
            if (isHeld(livingEntity)) {
                if (!livingEntity.m_9236_().f_46443_ &&
                        livingEntity instanceof Player) {
                    Player player = (Player)livingEntity;
                    applyShadowEffect(player);
                }
                if (pLevel % 100 == 0)
                    instance.addMasteryPoint(livingEntity);
                List<LivingEntity> entities = (List<LivingEntity>)livingEntity.m_9236_().m_6443_(LivingEntity.class, livingEntity.m_20191_().m_82400_(15.0D), entity -> (!entity.m_7306_(livingEntity) && entity.m_6084_() && !entity.m_7307_(livingEntity)));
                for (LivingEntity entity : entities) {
                    entity.m_7292_(new MobEffectInstance(MysticismMobEffects.SHADOW_GRASP.get(), 20, 0, false, false, false));
                    if (pLevel % 20 == 0)
                        TensuraEPCapability.setSpiritualHealth(entity, TensuraEPCapability.getSpiritualHealth(entity) - TensuraEPCapability.getSpiritualHealth(entity) * 0.2D);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Releasing mode 4 restores the ground that applyShadowEffect replaced.
     */
    public void onRelease(ManasSkillInstance instance, LivingEntity living, int pLevel) {
        if (instance.getMode() == 4) {
            if (isHeld(living)) {
                removeShadow(living);
            }
        }
    }

    /**
     * Restores the previous layer first, so a moving player leaves no old patch behind and the map
     * entry is replaced. It then replaces the 31 by 31 layer one block below the player's feet,
     * 961 positions, skipping air and blocks that are already the replacement.
     */
    private static void applyShadowEffect(Player player) {
        Level world = player.m_9236_();
        BlockPos playerPos = player.m_20183_();
        restorePreviousBlocks(player, world);
        Map<BlockPos, BlockState> previousStates = new HashMap<>();
        for (BlockPos pos : BlockPos.m_121940_(playerPos.m_7918_(-15, -1, -15), playerPos.m_7918_(15, -1, 15))) {
            BlockState currentState = world.m_8055_(pos);
            if (currentState.m_60795_() || currentState
                    .m_60734_() == Blocks.f_50505_)
                continue;
            // The position is copied as immutable because the iterated position object is reused,
            // and the original state is kept for restoring.
            previousStates.put(pos.m_7949_(), currentState);
            // Flag 3 updates neighbours and sends the change to clients.
            world.m_7731_(pos, Blocks.f_50505_.m_49966_(), 3);
        }
        playerShadowMap.put(player, previousStates);
    }

    /**
     * Only positions that still hold the replacement block are restored, so blocks changed in the
     * meantime are left alone. The entry is then dropped; non-players never have one.
     */
    private static void restorePreviousBlocks(LivingEntity entity, Level world) {
        if (!(entity instanceof Player)) return;
        Player player = (Player)entity;
        if (!playerShadowMap.containsKey(player))
            return;
        Map<BlockPos, BlockState> previousBlocks = playerShadowMap.get(player);
        for (Map.Entry<BlockPos, BlockState> entry : previousBlocks.entrySet()) {
            if (world.m_8055_(entry.getKey()).m_60734_() == Blocks.f_50505_)
                world.m_7731_(entry.getKey(), entry.getValue(), 3);
        }
        playerShadowMap.remove(player);
    }

    private static void removeShadow(LivingEntity entity) {
        Level world = entity.m_9236_();
        restorePreviousBlocks(entity, world);
    }

    /**
     * Replaced block states per player, kept statically and shared by all instances;
     * applyShadowEffect fills it, and restorePreviousBlocks empties an entry.
     */
    private static final Map<Player, Map<BlockPos, BlockState>> playerShadowMap = new HashMap<>();


    private static boolean shadowGarden;
}
