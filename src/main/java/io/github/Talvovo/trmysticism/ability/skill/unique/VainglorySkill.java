/*
 * Implements a three-mode unique skill built around shadow subordinates. Mode 1 pays magicule to
 * turn a targeted shadow soul into a ShadowSubordinateEntity owned by the player. Mode 2 packs a
 * subordinate into a shadow storage item. Mode 3 merges the player with a stored shadow
 * subordinate, or ends that merge. onPressed dispatches on the current mode, onTick gives day or
 * night boosts to nearby shadows and to a merged holder, and onDeath can cancel a killing blow for
 * a share of magicule. Merge state is split between skill-instance tag keys (ShadowMerged,
 * ShadowEP, ShadowName, SavedShadowData, ShadowBackup, ShadowSkills) and two in-memory maps keyed
 * by player UUID, and ending a merge must undo each part that starting it set up.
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

import io.github.Talvovo.trmysticism.entity.skill.ShadowSoulEntity;
import io.github.Talvovo.trmysticism.entity.skill.ShadowSubordinateEntity;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

public class VainglorySkill extends Skill {
    /**
     * Copy of the storage item consumed by a merge, keyed by the merging player's UUID. Ending the
     * merge takes it out of this map and falls back to the ShadowBackup tag when the entry is
     * absent.
     */
    private final Map<UUID, ItemStack> shadowStorageBackup = new HashMap<>();
    /**
     * Skill instances lent to a player by a merge, keyed by player UUID. When no entry exists, the
     * ids in the ShadowSkills tag are resolved against the player's own skill storage instead.
     */
    private final Map<UUID, List<ManasSkillInstance>> temporarySkillsMap = new HashMap<>();

    public VainglorySkill() {
        super(Skill.SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/vainglory.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 100000;
    }

    /**
     * Modes are numbered 1 to 3, and both nextMode and getModeName depend on that range.
     */
    public int modes() {
        return 3;
    }

    /**
     * Cycles through the modes with wrap-around. Forward from 3 goes to 1 and reverse from 1 goes
     * to 3, so reverse from 2 yields 1 and forward from 1 yields 2.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? 3 : instance.getMode() - 1;
        }
        return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
    }

    @Override
    public int getMaxMastery() {
        return 1500;
    }

    /**
     * True only when the player has the Plunderer unique skill and it counts as mastered; a player
     * without it maps to false through orElse.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        return storage.getSkill(UniqueSkills.PLUNDERER.get()).map(instance -> (instance).isMastered(entity)).orElse(false) &&
                storage.getSkill(UniqueSkills.PLUNDERER.get()).map(instance -> (instance).isMastered(entity)).orElse(false);
    }

    /**
     * Toggling, like ticking below, only requires a non-negative mastery value.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMastery() >= 0;
    }

    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1 ->
                    component = Component.m_237115_("trmysticism.skill.mode.vainglory.shadow_warrior"); // Shadow Warrior
            case 2 -> component = Component.m_237115_("trmysticism.skill.mode.vainglory.shadow_storage"); // Shadow Storage
            case 3 -> component = Component.m_237115_("trmysticism.skill.mode.vainglory.shadow_merge"); // Shadow Merge
            // A mode outside 1 to 3 gets an empty component rather than an error.
            default -> component = Component.m_237119_();
        }
        return component;
    }

    /**
     * Gives a freshly built shadow the original entity's values, including its spiritual health,
     * and sets the shadow's living EP to the original's total EP. It runs before the shadow is
     * added to the level, while the attribute copy runs after.
     */
    private void setStats(LivingEntity originalEntity, ShadowSubordinateEntity shadowSubordinate) {
        shadowSubordinate.m_21153_(originalEntity.m_21233_());
        shadowSubordinate.m_7910_(originalEntity.m_6113_());
        TensuraEPCapability.setSpiritualHealth(shadowSubordinate,
                TensuraEPCapability.getSpiritualHealth(originalEntity));
        TensuraEPCapability.setLivingEP(shadowSubordinate, TensuraEPCapability.getEP(originalEntity));
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMastery() >= 0;
    }

    public void onTick(ManasSkillInstance instance, LivingEntity entity) {

        // Day time is reduced modulo 24000 to a position within one day. For example, 30000
        // becomes 6000, which lies outside 13000 to 23000 and so selects the solar boost below.
        long timeOfDay = entity.f_19853_.m_46468_() % 24000L;

        // Collects shadow subordinates inside the holder's bounding box grown by 30 blocks,
        // excluding the holder itself and keeping only those that pass the other two checks in the
        // predicate.
        List<ShadowSubordinateEntity> list = entity.m_9236_().m_6443_(ShadowSubordinateEntity.class,
                entity.m_20191_().m_82400_(30), living -> (!living.m_7306_(entity)) && living.m_6084_() && living.m_7307_(entity));
        if (!list.isEmpty()){

            for (ShadowSubordinateEntity target : list) {
                if (SkillHelper.isSubordinate(target, entity)){
                    return;
                }

                // The inclusive window 13000 to 23000 gives the lunar boost and any other time the
                // solar one. The opposite boost is removed first so the switch at dusk or dawn
                // replaces it. Each call refreshes a 200-tick effect, so the boost runs out about
                // ten seconds after a shadow leaves range.
                if (timeOfDay >= 13000 && timeOfDay <= 23000) {
                    if(target.m_21023_(MysticismMobEffects.SOLAR_BOOST.get())){
                        target.m_21195_(MysticismMobEffects.SOLAR_BOOST.get());
                    }
                    // The skill holder is passed as the source of the effect applied to the
                    // shadow.
                    target.m_147207_(new MobEffectInstance(MysticismMobEffects.LUNAR_BOOST.get(),
                            200, 0, false, false,false),entity);

                } else {
                    if(target.m_21023_(MysticismMobEffects.LUNAR_BOOST.get())){
                        target.m_21195_(MysticismMobEffects.LUNAR_BOOST.get());
                    }
                    target.m_147207_(new MobEffectInstance(MysticismMobEffects.SOLAR_BOOST.get(),
                            200, 0, false, false,false),entity);
                }


            }

        }

        CompoundTag tag = instance.getOrCreateTag();
        // While a merge is active, the holder gets the same boost itself, chosen by the same time
        // window as for the shadows.
        if (tag.m_128471_("ShadowMerged")) {

            if (timeOfDay >= 13000 && timeOfDay <= 23000) {
                if(entity.m_21023_(MysticismMobEffects.SOLAR_BOOST.get())){
                    entity.m_21195_(MysticismMobEffects.SOLAR_BOOST.get());
                }
                entity.m_7292_(new MobEffectInstance(MysticismMobEffects.LUNAR_BOOST.get(),
                        200, 0, false, false,false));

            } else {
                if(entity.m_21023_(MysticismMobEffects.LUNAR_BOOST.get())){
                    entity.m_21195_(MysticismMobEffects.LUNAR_BOOST.get());
                }
                entity.m_7292_(new MobEffectInstance(MysticismMobEffects.SOLAR_BOOST.get(),
                        200, 0, false, false,false));
            }

        }

    }

    /**
     * Decides whether mode 2 may store a target. Players, entities that are not subordinates of
     * the user, and elemental spirits still in their summoning ticks are refused. Anything tagged
     * as a monster is accepted, and any other entity only when shouldConsumeAir returns false.
     */
    private boolean canShadowStorage(LivingEntity target, LivingEntity entity) {
        if (target instanceof Player) {
            return false;
        }
        if (!SkillHelper.isSubordinate(entity, target)) {
            return false;
        }
        if (target instanceof IElementalSpirit spirit && spirit.getSummoningTick() > 0) {
            return false;
        }
        if (target.m_6095_().m_204039_(TensuraTags.EntityTypes.MONSTER)) {
            return true;
        }
        return !shouldConsumeAir(target);
    }

    /**
     * Returns false for majins, for spiritual life forms and for entities whose head-slot item has
     * Breathing Support at level 1 or more, before the player check and the final check.
     * canShadowStorage relies on a false result to admit targets that lack the monster tag.
     */
    public static boolean shouldConsumeAir(LivingEntity entity) {
        if (TensuraEPCapability.isMajin(entity)) {
            return false;
        } else if (RaceHelper.isSpiritualLifeForm(entity)) {
            return false;
        } else if (entity
                .m_6844_(EquipmentSlot.HEAD)
                .getEnchantmentLevel(TensuraEnchantments.BREATHING_SUPPORT.get()) >= 1) {
            return false;
        } else if (entity instanceof Player player && player.m_7500_()) {
            return false;
        } else {
            return !entity.m_5833_();
        }
    }


    /**
     * For every registered attribute that both entities carry, writes the original's value into
     * the shadow's attribute instance. Attributes present on only one side are skipped, so this
     * never adds an attribute to the shadow.
     */
    private void copyAttributes(LivingEntity originalEntity, LivingEntity shadowEntity) {
        ForgeRegistries.ATTRIBUTES.getValues().forEach(attribute -> {
            if (originalEntity.m_21204_().m_22171_(attribute) && shadowEntity.m_21204_().m_22171_(attribute)) {
                shadowEntity.m_21051_(attribute).m_22100_(originalEntity.m_21133_(attribute));
            }
        });
    }

    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        // Prevents death for a share of magicule; without enough magicule an active shadow merge ends


        CompoundTag tag = instance.getOrCreateTag();
        // Below 100 mastery the skill does not intervene and the death proceeds.
        if (instance.getMastery() < 100) return;

        Entity killer = event.getSource().m_7639_();

        // Only deaths caused by a living entity are handled, and a killer holding the Susanoo
        // ultimate skill bypasses the protection.
        if (killer instanceof LivingEntity && !SkillUtils.hasSkill(killer, UltimateSkills.SUSANOO.get())) {

             if (event.getEntity() instanceof Player player) {
                TensuraPlayerCapability.getFrom(player)
                        .ifPresent(given0 -> {
                            ITensuraPlayerCapability cap = given0;

                            double maxMagicule = cap.getBaseMagicule();
                            double currentMagicule = cap.getMagicule();

                            // The price is a share of base magicule minus one. With a base of
                            // 10000, an unmastered skill needs 2499 and a mastered one 1999. The
                            // comparison uses current magicule, so a player who cannot pay falls
                            // through to the branch that may end a merge.
                            double requiredMagicule = (instance.isMastered(player) ? maxMagicule * 0.20 - 1 : maxMagicule * 0.25 - 1);
                            if (currentMagicule >= requiredMagicule) {
                                cap.setMagicule(currentMagicule - requiredMagicule);
                                // The deduction is synced at once, before the event is cancelled.
                                TensuraPlayerCapability.sync(player);

                                // Cancelling the event is what keeps the player alive; the lines
                                // that follow then restore the health values.
                                event.setCanceled(true);
                                if (event.getEntity() instanceof Player) {
                                    player.m_21153_(player.m_21233_());
                                    TensuraEPCapability.setSpiritualHealth(event.getEntity(),
                                            player.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()));
                                    player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                            SoundEvents.f_12287_, SoundSource.PLAYERS, 2.0F, 1.0F);
                                }


                                // Moves the player to a random spot within 5 blocks horizontally
                                // of the killer, at the killer's height. A spot is used only when
                                // the block there and the block below pass both checks. If the
                                // first spot fails, up to five more random spots are tried, and if
                                // all of them fail the player stays where the death happened.
                                if (killer instanceof LivingEntity) {
                                    double radius = 5;
                                    double angle = Math.random() * 2 * Math.PI;
                                    double distance = Math.random() * radius;
                                    double offsetX = Math.cos(angle) * distance;
                                    double offsetZ = Math.sin(angle) * distance;
                                    BlockPos newPosition = new BlockPos(killer.m_20185_() + offsetX, killer.m_20186_(), killer.m_20189_() + offsetZ);
                                    if (!player.f_19853_.m_8055_(newPosition).m_60795_() || !player.f_19853_.m_8055_(newPosition.m_7495_()).m_60783_(player.f_19853_, newPosition.m_7495_(), Direction.UP)) {
                                        for (int i = 0; i < 5; i++) {
                                            angle = Math.random() * 2 * Math.PI;
                                            distance = Math.random() * radius;
                                            offsetX = Math.cos(angle) * distance;
                                            offsetZ = Math.sin(angle) * distance;
                                            newPosition = new BlockPos(killer.m_20185_() + offsetX, killer.m_20186_(), killer.m_20189_() + offsetZ);
                                            if (player.f_19853_.m_8055_(newPosition).m_60795_() && player.f_19853_.m_8055_(newPosition.m_7495_()).m_60783_(player.f_19853_, newPosition.m_7495_(), Direction.UP)) {
                                                // The 0.5 offsets place the player at the centre of
                                                // the chosen block column.
                                                player.m_6021_(newPosition.m_123341_() + 0.5, newPosition.m_123342_(), newPosition.m_123343_() + 0.5);
                                                break;
                                            }
                                        }
                                    } else {
                                        player.m_6021_(newPosition.m_123341_() + 0.5, newPosition.m_123342_(), newPosition.m_123343_() + 0.5);
                                    }
                                }

                                player.m_5661_(
                                        Component.m_237115_("trmysticism.skill.vainglory.death_prevented")
                                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)),
                                        false);
                                // Each prevented death earns one mastery point.
                                instance.addMasteryPoint(player);
                            } else {
                                // When the player cannot pay and a merge is active, the merge ends
                                // and the death goes ahead, since the event stays uncancelled.
                                // Stats and the EP share are removed, and both backup copies of
                                // the storage item are cleared without handing the item back.
                                if (tag.m_128471_("ShadowMerged")) {
                                    removeShadowStats(player, instance);
                                    String subordinateName = tag.m_128461_("ShadowName");
                                    shadowStorageBackup.remove(player.m_20148_());
                                    tag.m_128473_("ShadowBackup");
                                    // Reads the EP stored in the skill tag at merge start, so the
                                    // same half-share that updateCurrentEP added is subtracted.
                                    float reduction = tag.m_128457_("ShadowEP");
                                    updateCurrentEP(player, reduction, false);
                                    player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12052_,
                                            SoundSource.PLAYERS, 1.0F, 0.8F);
                                    player.m_5661_(
                                            Component.m_237110_("trmysticism.skill.mode.plunderer.shadow_merge.end", new Object[]{subordinateName})
                                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                                            false);

                                    tag.m_128379_("ShadowMerged", false);
                                    // Taking the map entry out means a later end cannot process
                                    // these skills again. After a restart, the ids in ShadowSkills
                                    // are looked up in the player's storage instead, and ids the
                                    // player no longer has yield nothing.
                                    List<ManasSkillInstance> lentSkills = temporarySkillsMap.remove(player.m_20148_());
                                    if (lentSkills == null) lentSkills = tag.m_128469_("ShadowSkills").m_128431_().stream()
                                            .flatMap(id -> SkillAPI.getSkillsFrom(player).getSkill(SkillAPI.getSkillRegistry().getValue(new ResourceLocation(id))).stream()).toList();
                                    tag.m_128473_("ShadowSkills");
                                    if (lentSkills != null) {
                                        SkillStorage lentStorage = SkillAPI.getSkillsFrom(player);
                                        for (ManasSkillInstance lentInstance : lentSkills) {
                                            // Only instances still carrying removal time -2, the
                                            // mark set when the merge lent them, are forgotten.
                                            if (lentInstance.getRemoveTime() == -2) {
                                                lentStorage.forgetSkill(lentInstance);
                                            }
                                        }
                                        lentStorage.syncChanges();
                                    }
                                    return;
                                }
                            }
                        });
            }
        }
    }


    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();

        // Mode 1 needs a player because the price is paid from the player magicule capability.
        if (instance.getMode() == 1){
            if (entity instanceof Player player) {

                CompoundTag tag = instance.getOrCreateTag();
                // Looks for a ShadowSoulEntity within 5 blocks. A null result is passed on, and
                // summonShadowWarrior then does nothing.
                ShadowSoulEntity target = SkillHelper.getTargetingEntity(ShadowSoulEntity.class, player, 5.0, 0, true);
                summonShadowWarrior(target, instance, level, player, tag);

            }
        } else if (instance.getMode() == 2){
            // Takes any living target within 5 blocks. A miss or a refused target only sends a
            // message when the user is a player; other users get no feedback.
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 5, false);
            if (target == null) {
                if (entity instanceof Player player) {
                    player.m_5661_(
                            Component.m_237115_("tensura.targeting.not_targeted")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                            false);
                }
            } else if (!this.canShadowStorage(target, entity)) {
                if (entity instanceof Player player) {
                    player.m_5661_(
                            Component.m_237115_("tensura.targeting.not_allowed")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                            false);
                }
            } else {
                addMasteryPoint(instance, entity);
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // The item records what a merge later reads: the full serialized entity under
                // ShadowData, its EP, two health values and the registry key of its entity type.
                // Mode 3 compares that key with the shadow subordinate type.
                ItemStack shadow = new ItemStack(TensuraMaterialItems.SHADOW_STORAGE.get());
                shadow.m_41714_(Component
                        .m_237110_("tooltip.tensura.shadow_storage.name", new Object[]{target.m_7755_()})
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)));
                CompoundTag compound = shadow.m_41784_();
                compound.m_128365_("ShadowData", target.serializeNBT());
                compound.m_128347_("ShadowEP", TensuraEPCapability.getEP(target));
                compound.m_128347_("ShadowHP", target.m_21223_());
                compound.m_128347_("ShadowSHP", TensuraEPCapability.getSpiritualHealth(target));
                compound.m_128359_("EntityType", String.valueOf(Registry.f_122826_.m_7981_(target.m_6095_())));
                // When the user is not a player, or the inventory has no room, the item is dropped
                // at the user's position instead.
                if (!(entity instanceof Player player) || !player.m_36356_(shadow)) {
                    SkillHelper.dropItem(entity, entity.m_217043_(), shadow, 10, 0.5F);
                }

                // The target is removed from the world only after it was serialized into the item,
                // so the stored data matches its state at capture.
                target.m_146870_();


            }

        } else if (instance.getMode() == 3) {

            // Mode 3 starts a merge when the main hand holds a shadow storage item and tries to
            // end the active merge when it does not.
            CompoundTag tag = instance.getOrCreateTag();

            // Check if the player is holding a Shadow Storage globe
            if (entity instanceof Player player) {
                ItemStack heldItem = player.m_21205_();
                if (heldItem.m_41720_() == TensuraMaterialItems.SHADOW_STORAGE.get()) {
                    // An item without a tag is read through an empty tag, which then fails the
                    // ShadowData check below.
                    CompoundTag itemTag = heldItem.m_41783_() != null ? heldItem.m_41783_() : new CompoundTag();
                    String entityTypeKey = itemTag.m_128461_("EntityType");
                    EntityType<?> entityType = Registry.f_122826_.m_7745_(new ResourceLocation(entityTypeKey));

                    SkillStorage playerStorage = SkillAPI.getSkillsFrom(player);

                    // Scans every learned skill of the player for a ShadowMerged flag, so a flag
                    // on any skill instance blocks a second merge.
                    boolean hasShadowMerged = playerStorage.getLearnedSkills().stream()
                            .anyMatch(skillInstance1 -> skillInstance1.getOrCreateTag().m_128471_("ShadowMerged"));

                    if (hasShadowMerged) {
                        player.m_5661_(
                                Component.m_237115_("trmysticism.skill.mode.plunderer.shadow_merge.already_active")
                                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                                false);
                    } else {
                        // Continue with the rest of the logic for triggering Shadow Merge
                        if (itemTag.m_128441_("ShadowData") && entityType.equals(MysticismEntityTypes.SHADOW_SUBORDINATE.get())) {

                            // The backup copy is taken before the held stack is shrunk; copied
                            // afterwards, it would reflect the reduced stack.
                            applyShadowStats(player, instance, itemTag);
                            shadowStorageBackup.put(player.m_20148_(), heldItem.m_41777_());
                            // Also kept in the tag, so that a merge ended after a server
                            // restart still gives the bag back and forgets the granted skills.
                            tag.m_128365_("ShadowBackup", heldItem.m_41777_().m_41739_(new CompoundTag()));
                            // Exactly one item is consumed from the held stack.
                            heldItem.m_41774_(1);
                            tag.m_128379_("ShadowMerged", true);
                            // ShadowEP is kept as a float in the skill tag, so ending the merge
                            // subtracts the same value passed to updateCurrentEP here.
                            double shadowEP = itemTag.m_128459_("ShadowEP");
                            tag.m_128350_("ShadowEP", (float) shadowEP);
                            updateCurrentEP(player, (float) shadowEP, true);
                            player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                    SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 1.0F);

                            // The subordinate is rebuilt from ShadowData only to read its name and
                            // its learned skills; its stats were already applied above.
                            LivingEntity subordinateEntity = (LivingEntity) EntityType.m_20645_(itemTag.m_128469_("ShadowData"), entity.f_19853_, happyHappy -> { return happyHappy;});

                            if (subordinateEntity.m_7770_() != null) {
                                tag.m_128359_("ShadowName", subordinateEntity.m_7770_().getString());
                            } else {
                                tag.m_128359_("ShadowName", "Shadow Subordinate"); // Default name if entity has no custom name
                            }

                            // Lends skills. Each subordinate skill that is not temporary, has
                            // mastery of at least 0 and is not this skill is learned by the player
                            // with removal time -2. That instance is marked with -2 and recorded
                            // so the end of the merge can forget it, while skills the player
                            // already has are only reported.
                            List<ManasSkillInstance> targetSkills = List.copyOf(SkillAPI.getSkillsFrom(subordinateEntity).getLearnedSkills().stream().toList());
                            if (!targetSkills.isEmpty()) {
                                List<ManasSkillInstance> tempLearnedSkills = new ArrayList<>();
                                for (ManasSkillInstance targetInstance : targetSkills) {
                                    if (!targetInstance.isTemporarySkill() && targetInstance.getMastery() >= 0
                                    && targetInstance.getSkill() != this) {
                                        if (SkillUtils.learnSkill(player, targetInstance.getSkill(), -2)) {
                                            targetInstance.setRemoveTime(-2);
                                            tempLearnedSkills.add(targetInstance);
                                            player.m_5661_(
                                                    Component.m_237110_("tensura.skill.temporary.success_drain", new Object[]{targetInstance.getSkill().getName()})
                                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)),
                                                    false);
                                        } else {
                                            player.m_5661_(
                                                    Component.m_237110_("tensura.skill.temporary.already_have", new Object[]{targetInstance.getSkill().getName()})
                                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                                                    false);
                                        }
                                    }
                                }
                                // The in-memory list and the ShadowSkills tag of ids are written
                                // only when the subordinate has learned skills. The tag lets the
                                // end of the merge find the lent skills after the map has been
                                // emptied by a restart.
                                temporarySkillsMap.put(player.m_20148_(), tempLearnedSkills);
                                CompoundTag grantedIds = new CompoundTag();
                                tempLearnedSkills.forEach(granted -> grantedIds.m_128379_(granted.getSkillId().toString(), true));
                                tag.m_128365_("ShadowSkills", grantedIds);
                            }

                            // A successful merge earns one mastery point, with the rebuilt
                            // subordinate's name in the message.
                            addMasteryPoint(instance, player);
                            player.m_5661_(
                                    Component.m_237110_(
                                                    "trmysticism.skill.mode.plunderer.shadow_merge.success",
                                                    new Object[]{subordinateEntity.m_7755_().getString()}
                                            )
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                                    false);


                        } else {
                            player.m_5661_(
                                    Component.m_237115_("trmysticism.skill.mode.plunderer.shadow_merge.invalid")
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                                    false);
                        }
                    }
                } else {

                    SkillStorage playerStorage = SkillAPI.getSkillsFrom(player);

                    boolean hasShadowMerged = playerStorage.getLearnedSkills().stream()
                            .anyMatch(skillInstance1 -> skillInstance1.getOrCreateTag().m_128471_("ShadowMerged"));

                    // Ending needs the flag on this very instance as well as on some learned
                    // skill; otherwise the error message is sent.
                    if (hasShadowMerged && tag.m_128471_("ShadowMerged")) {
                        // If the player isn't holding a Shadow Storage globe, end the Shadow Merge
                        removeShadowStats(player, instance);
                        String subordinateName = tag.m_128461_("ShadowName");
                        float reduction = tag.m_128457_("ShadowEP");
                        updateCurrentEP(player, reduction, false);
                        // The day and night boosts from onTick are removed at once instead of
                        // being left to run out.
                        if (player.m_21023_(MysticismMobEffects.LUNAR_BOOST.get()) ||
                                player.m_21023_(MysticismMobEffects.SOLAR_BOOST.get())){
                            player.m_21195_(MysticismMobEffects.LUNAR_BOOST.get());
                            player.m_21195_(MysticismMobEffects.SOLAR_BOOST.get());
                        }
                        // The stored item is taken from memory first and from the ShadowBackup tag
                        // otherwise. The tag is cleared in both cases, so the item cannot be
                        // recovered a second time.
                        ItemStack backup = shadowStorageBackup.remove(player.m_20148_());
                        if (backup == null && tag.m_128441_("ShadowBackup"))
                            backup = ItemStack.m_41712_(tag.m_128469_("ShadowBackup"));
                        tag.m_128473_("ShadowBackup");
                        player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12052_,
                                SoundSource.PLAYERS, 1.0F, 0.8F);
                        player.m_5661_(
                                Component.m_237110_("trmysticism.skill.mode.plunderer.shadow_merge.end", new Object[]{subordinateName})
                                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                                false);
                        tag.m_128379_("ShadowMerged", false);


                        UUID playerUUID = player.m_20148_();
                        // The lent skills are looked up in the same order as the backup, memory
                        // first and then the tag.
                        List<ManasSkillInstance> tempLearnedSkills = temporarySkillsMap.get(playerUUID);
                        if (tempLearnedSkills == null) tempLearnedSkills = tag.m_128469_("ShadowSkills").m_128431_().stream()
                                .flatMap(id -> playerStorage.getSkill(SkillAPI.getSkillRegistry().getValue(new ResourceLocation(id))).stream()).toList();
                        tag.m_128473_("ShadowSkills");
                        if (tempLearnedSkills != null) {
                            for (ManasSkillInstance skillInstance : tempLearnedSkills) {
                                // only forget skills still marked as temporary
                                if (skillInstance.getRemoveTime() == -2) {
                                    playerStorage.forgetSkill(skillInstance);
                                    player.m_5661_(
                                            Component.m_237110_("tensura.skill.temporary.remove", new Object[]{skillInstance.getSkill().getName()})
                                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)),
                                            false);
                                }
                            }
                            // ensure change
                            playerStorage.syncChanges();
                            temporarySkillsMap.remove(playerUUID);
                        }


                        // Ending a merge puts the skill on a cooldown of 10.
                        instance.setCoolDown(10);

                        // The recovered item goes back into the inventory, or is dropped at the
                        // player when there is no room.
                        if (backup != null && !player.m_36356_(backup)) {
                            SkillHelper.dropItem(entity, entity.m_217043_(), backup, 10, 0.5F);
                        }
                    } else {
                        player.m_5661_(
                                Component.m_237115_("trmysticism.skill.mode.plunderer.shadow_merge.error")
                                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                                false);
                    }
                }
            }
        }
    }

    private void summonShadowWarrior(ShadowSoulEntity target, ManasSkillInstance instance, Level level, Player player, CompoundTag tag) {
        // Nothing happens for a missing soul, a soul that is no longer alive, or one without
        // original mob data.
        if (target != null && target.m_6084_()) {

            if (!target.hasOriginalMobData()) {
                return;
            }

            CompoundTag mobData = target.getOriginalMobData();
            // The original mob is rebuilt from the soul's stored data, and its EP becomes the
            // price. An original with 5000 EP fails against 4000 player magicule and leaves 1000
            // out of 6000.
            LivingEntity originalEntity = (LivingEntity) EntityType.m_20645_(mobData, level, boy -> {return boy;});

            if (originalEntity != null) {

                double magiculeCost = TensuraEPCapability.getEP(originalEntity);
                double playerMP = TensuraPlayerCapability.getMagicule(player);

                if (magiculeCost > playerMP) {
                    player.m_5661_(
                            Component.m_237115_("trmysticism.skill.mode.plunderer.shadow_warrior.fail")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                            false);
                } else {

                    //set tag
                    tag.m_128347_("SubordinateMPCost", magiculeCost);
                    // Magicule is deducted before the level accepts the shadow, so the price is
                    // spent even when the spawn below is refused.
                    TensuraPlayerCapability.getFrom(player)
                            .ifPresent(given0 -> {
                                ITensuraPlayerCapability cap = given0;
                                cap.setMagicule(cap.getMagicule() - magiculeCost);
                                TensuraPlayerCapability.sync(player);
                            });

                    ShadowSubordinateEntity shadowEntity = new ShadowSubordinateEntity(originalEntity.f_19853_, new BlockPos(originalEntity.m_20185_(), originalEntity.m_20186_(), originalEntity.m_20189_()), originalEntity);
                    shadowEntity.m_20084_(UUID.randomUUID());  // Generate a new UUID for the subordinate
                    shadowEntity.setOriginalMobData(originalEntity); // Ensure mob data is copied accurately
                    shadowEntity.m_21828_(player);
                    shadowEntity.m_217045_();

                    // Persistent flags exempt the shadow from EP and skill plunder and stop it
                    // dropping loot, and it is made a majin. All of this is set before the entity
                    // enters the level.
                    CompoundTag tags = shadowEntity.getPersistentData();
                    tags.m_128379_("NO_EP_PLUNDER", true);
                    tags.m_128379_("NO_SKILL_PLUNDER", true);
                    tags.m_128379_("no_loot", true);
                    TensuraEPCapability.setMajin(shadowEntity, true);

                    shadowEntity.m_6034_(originalEntity.m_20185_(), originalEntity.m_20186_(), originalEntity.m_20189_());
                    shadowEntity.m_6593_(originalEntity.m_7770_());
                    setStats(originalEntity, shadowEntity);
                    // Height and width are taken from the original, so the shadow matches its
                    // size.
                    shadowEntity.setHeight(originalEntity.m_20206_());
                    shadowEntity.setWidth(originalEntity.m_20205_());

                    // Attributes and skills are copied only after the level accepts the shadow.
                    // The refill below follows the attribute copy, so it matches the copied
                    // maximum.
                    if (level.m_7967_(shadowEntity)) {
                        // Copy attributes and skills
                        copyAttributes(originalEntity, shadowEntity);
                        copySkills(originalEntity, shadowEntity);

                        // Remove the shadow soul from the world
                        target.m_146870_();

                        shadowEntity.m_21153_(shadowEntity.m_21233_());

                        // Play spawning effects
                        shadowEntity.f_19853_.m_6269_(null, shadowEntity, SoundEvents.f_12513_, SoundSource.NEUTRAL, 2.0F, 1.0F);
                        TensuraParticleHelper.addServerParticlesAroundSelf(shadowEntity, ParticleTypes.f_123767_, 2);
                        // A successful summon earns 3 mastery points.
                        addMasteryPoint(instance, player, 3);
                    }

                }
            }
        }
    }

    /**
     * Passes each non-temporary skill instance with mastery of at least 0 from the original's
     * storage to the shadow's storage through learnSkill.
     */
    private void copySkills(LivingEntity originalEntity, ShadowSubordinateEntity shadowSubordinate) {
        SkillStorage originalStorage = SkillAPI.getSkillsFrom(originalEntity);
        SkillStorage targetStorage = SkillAPI.getSkillsFrom(shadowSubordinate);

        for (ManasSkillInstance instances : originalStorage.getLearnedSkills()) {
            if (!instances.isTemporarySkill() && instances.getMastery() >= 0) {
                targetStorage.learnSkill(instances);
            }
        }
    }

    /**
     * One modifier id is shared by the EP boost and by every attribute boost of a merge, so
     * removal by this id takes each of them out. MAX_MAGICULE and MAX_AURA are excluded in
     * modifyShadowStats, so the two users of the id do not put it on the same attribute.
     */
    protected static final UUID SHADOW_MERGE = UUID.fromString("59de7343-64d7-4acf-a988-8ea372045463");

    /**
     * Splits a merged shadow's EP evenly: half goes to current magicule and half to current aura,
     * and the same half is added to both maximums through the SHADOW_MERGE modifier. A shadow of
     * 8000 EP gives each pool 4000. With add false, that 4000 is subtracted again and the
     * modifiers are removed by id. Entities that are not players are left unchanged.
     */
    private void updateCurrentEP(LivingEntity entity, float amount, boolean add) {

        if (entity instanceof Player player) {

            float finalAmount = (amount / 2);
            AttributeInstance aura = entity.m_21051_(TensuraAttributeRegistry.MAX_AURA.get());
            AttributeInstance magicule = entity.m_21051_(TensuraAttributeRegistry.MAX_MAGICULE.get());
            AttributeModifier shadow = new AttributeModifier(SHADOW_MERGE, "Shadow Merge EP Boost", finalAmount, AttributeModifier.Operation.ADDITION);

            if (add) {
                TensuraPlayerCapability.getFrom(player).ifPresent(given0 -> {
                    ITensuraPlayerCapability cap = given0;
                    cap.setMagicule(cap.getMagicule() + finalAmount);
                    cap.setAura(cap.getAura() + finalAmount);
                });

                if (aura != null) {
                    aura.m_22125_(shadow);
                }
                if (magicule != null) {
                    magicule.m_22125_(shadow);
                }

            }

            else {

                TensuraPlayerCapability.getFrom(player).ifPresent(given0 -> {
                    ITensuraPlayerCapability cap = given0;
                    cap.setMagicule(cap.getMagicule() - finalAmount);
                    cap.setAura(cap.getAura() - finalAmount);
                });

                if (aura != null) {
                    aura.m_22120_(SHADOW_MERGE);
                }
                if (magicule != null) {
                    magicule.m_22120_(SHADOW_MERGE);
                }
            }
            TensuraPlayerCapability.sync(player);
        }
    }

    /**
     * Adds or removes one SHADOW_MERGE modifier per attribute that both the subordinate and the
     * player carry, using the subordinate's value as an additive amount. For example, a
     * subordinate value of 20 becomes +20 on the player's attribute. The excluded set holds ten
     * attributes, among them both maximum pools handled by updateCurrentEP, size, gravity and the
     * two crit attributes.
     */
    private void modifyShadowStats(Player entity, CompoundTag shadowData, boolean add) {
        Set<Attribute> excludedAttributes = Set.of(
                Attributes.f_22277_, TensuraAttributeRegistry.MAX_MAGICULE.get(), TensuraAttributeRegistry.MAX_AURA.get(),
                TensuraAttributeRegistry.SIZE.get(), ForgeMod.ENTITY_GRAVITY.get(), ManasCoreAttributes.CRIT_CHANCE.get(),
                ManasCoreAttributes.CRIT_MULTIPLIER.get(), Attributes.f_22287_, Attributes.f_22288_, Attributes.f_22286_);

        if (shadowData == null) {
            return;
        }

        // The subordinate is rebuilt from the given data each time, so add and remove see the same
        // attributes only when given the same data.
        Entity subordinateEntity = EntityType.m_20645_(shadowData, entity.f_19853_, e -> {return e;});

        if (subordinateEntity instanceof LivingEntity subordinate) {
            for (AttributeInstance subordinateAttr : subordinate.m_21204_().m_22170_()) {
                Attribute attribute = subordinateAttr.m_22099_();
                if (excludedAttributes.contains(attribute)) {
                    continue;
                }

                AttributeInstance playerAttr = entity.m_21051_(attribute);
                if (playerAttr != null) {
                    double subordinateValue = subordinateAttr.m_22115_();
                    double modificationValue = add ? subordinateValue : -subordinateValue;
                    AttributeModifier modifier = new AttributeModifier(SHADOW_MERGE, "Shadow Merge Boost", modificationValue, AttributeModifier.Operation.ADDITION);

                    if (add) {
                        // On add, the check guards against placing the modifier on an attribute a
                        // second time.
                        if (!playerAttr.m_22109_(modifier)) {
                            playerAttr.m_22125_(modifier);
                        }
                    } else {
                        // Removal relies on being passed the same subordinate data as the add,
                        // which is why the merge keeps SavedShadowData in the skill tag.
                        playerAttr.m_22130_(modifier);
                    }
                }

            }

        }


    }

    /**
     * Starts the stat side of a merge. It stores the shadow data in the skill tag as
     * SavedShadowData for removeShadowStats and rebuilds the entity from its type key and data.
     * For a living entity it applies the attribute boosts and adds the stored ShadowHP and
     * ShadowSHP on top of the player's current values. Data without ShadowData changes nothing.
     */
    private void applyShadowStats(Player player, ManasSkillInstance instance, CompoundTag tag) {
        if (tag.m_128441_("ShadowData")) {

            CompoundTag shadowData = tag.m_128469_("ShadowData");
            String entityTypeKey = tag.m_128461_("EntityType");
            instance.getOrCreateTag().m_128365_("SavedShadowData", shadowData);

            EntityType<?> entityType = Registry.f_122826_.m_7745_(new ResourceLocation(entityTypeKey));
            Level level = player.f_19853_;
            Entity shadowEntity = entityType.m_20615_(level);


            if (shadowEntity != null) {
                shadowEntity.m_20258_(shadowData);

                if (shadowEntity instanceof LivingEntity) {

                    modifyShadowStats(player, shadowData, true);

                    double shadowHP = tag.m_128459_("ShadowHP");
                    double shadowSHP = tag.m_128459_("ShadowSHP");

                    // The captured health of the subordinate is added to the player's current
                    // health, not set in place of it.
                    player.m_21153_((float) (shadowHP + player.m_21223_()));
                    TensuraEPCapability.setSpiritualHealth(player, TensuraEPCapability.getSpiritualHealth(player) + shadowSHP);

                }

            }
        }
    }

    private void removeShadowStats(Player player, ManasSkillInstance instance) {
        // An empty SavedShadowData means no merge stats are applied, so the call does nothing.
        // Because the key is removed after the first removal, a second call subtracts nothing.
        CompoundTag savedShadowData = instance.getOrCreateTag().m_128469_("SavedShadowData");
        if (!savedShadowData.m_128456_()) {

            modifyShadowStats(player, savedShadowData, false);
            instance.getTag().m_128473_("SavedShadowData");

            // re-apply health values so they fit the reduced maximums
            player.m_21153_(player.m_21223_());
            TensuraEPCapability.setSpiritualHealth(player, TensuraEPCapability.getSpiritualHealth(player));
        }
    }
}
