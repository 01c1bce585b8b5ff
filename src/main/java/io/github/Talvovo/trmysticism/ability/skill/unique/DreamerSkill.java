/*
 * Implements a unique skill with three cycled modes plus two passives: a stored checkpoint (mode
 * 1), an area drowsiness aura while held (mode 2), and a held lock-on that strikes a drowsy target
 * (mode 3). Mode 1 saves a player's health, magicule, aura, spiritual health, position and
 * dimension into the skill instance's tag and sets a "Dream" flag. A later press, or a death while
 * the flag is set, restores that snapshot and clears the flag. Modes 2 and 3 work together, since
 * mode 3 only counts toward its strike while its target carries the drowsiness that mode 2
 * applies, and killing blows on drowsy entities shorten the cooldown. Passively the skill may
 * dodge hits and refills magicule; the dodge, the kill refund and pressing mode 1 do nothing for
 * owners who also hold the Mephisto or Sephirot ultimate skill.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.util.damage.MysticismDamageSources;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The class has no fields: per-owner state sits in the skill instance's tag (Dream, the saved
 * stats, PosX/PosY/PosZ, Level, heldSeconds, target) or in the player's persistent data
 * (NoDamageTimer), so nothing is shared between owners.
 */
public class DreamerSkill extends Skill {
    public DreamerSkill() {
        super(SkillType.UNIQUE);
    }

    public double getObtainingEpCost() {
        return 50000.0D;
    }

    public int getMaxMastery() {
        return 1000;
    }

    @Nullable
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/dreamer.png");
    }

    /**
     * Ticking is always allowed; onTick itself returns early unless the skill is in a slot and the
     * holder is a player.
     */
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public void onTick(ManasSkillInstance instance, LivingEntity living) {

        if (!isInSlot(living) || !(living instanceof Player player))
            return;

        TensuraPlayerCapability.getFrom(player).ifPresent(given -> {
            ITensuraPlayerCapability cap = (ITensuraPlayerCapability)given;

            CompoundTag tag = player.getPersistentData();
            long currentTime = player.f_19853_.m_46467_();
            long lastDamageTime = tag.m_128454_("NoDamageTimer");

            // The refill runs only once the stored NoDamageTimer value is at least 300 behind the
            // level's current time, so a recent value under that key holds regeneration back.
            if (currentTime - lastDamageTime >= 300) {
                double maxMP = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                double currentMP = cap.getMagicule();
                // Each qualifying tick adds 2% of the MAX_MAGICULE attribute, capped at that
                // maximum: with a max of 10000 the gain is 200, so 9900 becomes 10000 rather than
                // 10100.
                double mpGain = maxMP * 0.02;

                cap.setMagicule(Math.min(currentMP + mpGain, maxMP));
            }
        });

        // Syncs the capability every tick the method gets this far, whether or not any magicule
        // was added.
        TensuraPlayerCapability.sync(player);
    }

    /**
     * Gives the owner a chance to cancel an incoming attack outright, playing a sound at their
     * position when it does.
     */
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        SkillStorage storage = SkillAPI.getSkillsFrom(event.getEntity());
        // Owners who also hold Mephisto or Sephirot never dodge through this skill.
        if (!storage.getSkill(UltimateSkills.MEPHISTO.get()).isPresent() && !storage.getSkill(UltimateSkills.SEPHIROT.get()).isPresent()) {
            if (!this.isInSlot(event.getEntity())) {
                return;
            }
            // An attack that another handler has already cancelled is left alone.
            if (!event.isCanceled()) {
                LivingEntity entity = event.getEntity();
                if (this.isInSlot(entity)) {
                    DamageSource damageSource = event.getSource();
                    // Sources for which m_19378_ returns true are never dodged.
                    if (!damageSource.m_19378_()) {
                        // The hit is dodged when the random roll is not above the threshold, 0.1
                        // normally and 0.2 once mastered; a roll of 0.15 dodges only for a
                        // mastered owner.
                        if (!(entity.m_217043_().m_188501_() > (instance.isMastered(entity) ? 0.2F : 0.1F))) {
                            // Sources that SkillUtils says can negate a dodge are not dodged, so
                            // the hit still lands.
                            if (!SkillUtils.canNegateDodge(entity, damageSource)) {
                                entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                                event.setCanceled(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Modes 2 and 3 cost 50 and 100 magicule; mode 1 and any other mode cost 1000.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            case 2 -> 50.0D;
            case 3 -> 100.0D;
            default -> 1000.0D;
        };
    }

    @NotNull
    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1 -> component = Component.m_237115_("trmysticism.skill.mode.dreamer.dream");
            case 2 -> component = Component.m_237115_("trmysticism.skill.mode.dreamer.hypnosis");
            case 3 -> component = Component.m_237115_("trmysticism.skill.mode.dreamer.dream_eater");
            default -> component = Component.m_237119_();
        }
        return component;
    }

    public int modes() {
        return 3;
    }

    /**
     * Cycles through 1, 2 and 3 with wraparound: forward from 3 goes to 1, and reverse from 1 goes
     * to 3.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse)
            return instance.getMode() == 1 ? 3 : instance.getMode() - 1;
        return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
    }

    /**
     * A press only acts in mode 1, and only when SkillHelper.outOfMagicule returns false; modes 2
     * and 3 do their work in onHeld instead.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            Level level = entity.m_9236_();
            if (instance.getMode() == 1) {
                dream(instance, entity, level);
            }
        }
    }

    /**
     * Returns true only for the held modes 2 and 3; mode 1, whose restores set the cooldown, gets
     * false.
     */
    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        return (instance.getMode() == 2) || (instance.getMode() == 3);
    }

    /**
     * Runs modes 2 and 3 while held; it returns false in mode 1 or when the magicule check fails,
     * and true otherwise.
     */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity livingEntity, int heldTicks) {
        if (instance.getMode() != 1) {
            // Magicule is checked once every 20 held ticks, not on every tick.
            if (heldTicks % 20 == 0) {
                if (SkillHelper.outOfMagicule(livingEntity, instance))
                    return false;
            }

            Level level = livingEntity.m_9236_();
            switch (instance.getMode()) {
                case 2: {
                    // Mode 2 plays its sound on every held tick, while the effect packet below
                    // goes out only every 10 ticks, to players tracking the owner and to the
                    // owner.
                    level.m_6263_(null, livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(),
                            SoundEvents.f_215771_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    if (heldTicks % 10 == 0) {
                        TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> livingEntity),  new RequestFxSpawningPacket(new ResourceLocation("tensura:fallen_hypno"), livingEntity.m_19879_(), 0.0D, 1.0D, 0.0D, true));
                    }

                    // One mastery point per 100 held ticks; tick 0 is excluded, so the first call
                    // of a hold earns nothing.
                    if((heldTicks % 100 == 0) && (heldTicks > 0)){
                        instance.addMasteryPoint(livingEntity);
                    }

                    // The search area around the owner uses a radius of 5, or 10 once the skill is
                    // mastered.
                    float radius = instance.isMastered(livingEntity) ? 10.0F : 5.0F;

                    List<LivingEntity> list = level.m_6443_(LivingEntity.class, livingEntity.m_20191_().m_82400_(radius),
                            entity -> (entity != livingEntity) && entity.m_6084_() && !entity.m_7307_(livingEntity));

                    if (!list.isEmpty()) {
                        for (LivingEntity target : list) {
                            // Players whose abilities have f_35934_ set are skipped.
                            if (target instanceof Player player && player.m_150110_().f_35934_) {
                                continue;
                            }

                            MobEffectInstance drowsiness = target.m_21124_(TensuraMobEffects.DROWSINESS.get());
                            int duration = instance.isMastered(livingEntity) ? 400 : 200;

                            // A target without drowsiness gets 200 ticks of it, or 400 if the
                            // owner has mastered the skill.
                            if (drowsiness == null) {
                                target.m_7292_(new MobEffectInstance(TensuraMobEffects.DROWSINESS.get(), duration, 0, false, false));
                            } else {
                                int currentDuration = drowsiness.m_19557_();
                                // An existing drowsiness is refreshed only once per 20 held ticks,
                                // to its remaining time plus 20; with 150 ticks left at tick 40 it
                                // becomes 170, and by tick 60 it has run back to about 150, so
                                // holding keeps it from running out rather than stacking it.
                                if (heldTicks % 20 == 0) {
                                    target.m_7292_(new MobEffectInstance(TensuraMobEffects.DROWSINESS.get(), currentDuration + 20, 0, false, false));
                                }
                            }
                        }
                    }
                    break;
                }
                case 3: {

                    // Mode 3 keeps its progress in the instance tag: heldSeconds counts seconds on
                    // the locked target and target stores that target's UUID, so both outlive a
                    // single call.
                    CompoundTag tag = instance.getOrCreateTag();
                    int second = tag.m_128451_("heldSeconds");

                    // The target is the entity the owner is aiming at within 30 blocks, and it
                    // must carry drowsiness to count.
                    LivingEntity target = (LivingEntity) SkillHelper.getTargetingEntity(LivingEntity.class, livingEntity, 30.0D, 0.5D, true, true);

                    if (target != null && target.m_21023_(TensuraMobEffects.DROWSINESS.get())) {
                        // The first drowsy target seen is locked in; while another UUID is stored,
                        // a different drowsy entity makes this call do nothing, with no count up
                        // and no decay.
                        if (!(tag.m_128441_("target")) || (Objects.equals(tag.m_128342_("target"), target.m_20148_()))) {
                            tag.m_128362_("target", target.m_20148_());

                            if((heldTicks % 100 == 0) && (heldTicks > 0)){
                                this.addMasteryPoint(instance, livingEntity);
                            }
                            // Five counted seconds are needed before the strike, and the same
                            // number is shown as the maximum in the action-bar message.
                            int controlling = 5;

                            if (heldTicks % 20 == 0) {
                                // The counter rises once per 20 held ticks, and second keeps the
                                // value read before this increment, so the strike test below sees
                                // the new count one call later.
                                tag.m_128405_("heldSeconds", second + 1);
                            }

                            if (livingEntity instanceof Player player) {
                                player.m_5661_(Component.m_237110_("tensura.skill.time_held.max", new Object[]{
                                                second, controlling}).m_6270_(Style.f_131099_
                                                .m_131140_(ChatFormatting.GOLD)), true);
                                player.m_6330_(SoundEvents.f_11867_, SoundSource.PLAYERS, 0.2F, 1.0F);
                            }

                            // Once the count read at the top reaches 5, the target takes 50 damage
                            // from the dream-eater source wrapped by sourceWithMP plus 50 direct
                            // spiritual damage, the counter restarts at 0 (overwriting any
                            // increment made this call), and the cooldown drops by 60; five more
                            // increments are then needed, so strikes come about every 100 held
                            // ticks.
                            if (second >= controlling) {
                                DamageSource damageSource = MysticismDamageSources.dreamEater(livingEntity);
                                target.m_6469_(sourceWithMP(damageSource, livingEntity, instance), 50.0F);
                                DamageSourceHelper.directSpiritualHurt(target, livingEntity, 50.0F);
                                tag.m_128405_("heldSeconds", 0);
                                instance.decreaseCoolDown(60);
                            }
                            break;

                        }
                    } else {
                        // With no target, or a target without drowsiness, the counter falls by one
                        // per call rather than per second, never below 0; a count of 3 is gone
                        // after three ticks of looking away.
                        tag.m_128405_("heldSeconds", Math.max(0, second - 1));
                        // The stored lock is dropped at once when nothing is targeted, but a
                        // target without drowsiness leaves it in place until the counter has run
                        // down to 0.
                        if (tag.m_128451_("heldSeconds") <= 0 || (target == null)) {
                            tag.m_128473_("target");
                        }
                        if (livingEntity instanceof Player player) {
                            // The message shows the count read before this call's decrement.
                            player.m_5661_(Component.m_237110_("tensura.skill.time_held", new Object[]{second})
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)),
                                    true);
                        }
                    }

                }
            }

            return true;
        }
        return false;
    }

    /**
     * Shortens the cooldown when the owner hits a drowsy entity that is already dying or whose
     * health minus the hurt amount is at most 0; for example, 8 health taking 10 leaves -2 and
     * counts. A player victim takes 60 off the cooldown and any other entity 10, and owners
     * holding Mephisto or Sephirot get neither.
     */
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        if (!storage.getSkill(UltimateSkills.MEPHISTO.get()).isPresent() && !storage.getSkill(UltimateSkills.SEPHIROT.get()).isPresent()) {
            if (((event.getEntity().m_21224_()) || (event.getEntity().m_21223_() - event.getAmount()) <= 0.0F) &&
                    event.getEntity().m_21023_(TensuraMobEffects.DROWSINESS.get())) {
                if (event.getEntity() instanceof Player) {
                    instance.decreaseCoolDown(60);
                    return;
                }
                instance.decreaseCoolDown(10);
            }
        }
    }

    /**
     * Toggles the mode 1 checkpoint for players: with no dream stored it saves one, otherwise it
     * either discards or restores it. Owners holding either upgrade only get a message, and
     * non-players are ignored.
     */
    public void dream(ManasSkillInstance instance, LivingEntity entity, Level level) {
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        if (haveUpgrade(storage, entity))
            return;
        if (entity instanceof Player player) {
            CompoundTag tag = instance.getOrCreateTag();

            if (tag.m_128471_("Dream")) {
                // Pressing while player.m_6144_() is true discards the dream without restoring
                // anything and without setting a cooldown.
                if (player.m_6144_()) {
                    player.m_5661_(Component.m_237115_("trmysticism.skill.dream.cancel")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_PURPLE)),
                            false);
                    tag.m_128379_("Dream", false);
                } else {
                    // Stats are put back before the move, so the player arrives with the saved
                    // health, magicule, aura and spiritual health.
                    ArrayList<Object> stats = readStatsFromTag(tag);
                    restoreStats(player, stats);
                    BlockPos position = readLocationFromTag(tag);
                    ResourceKey<Level> dimension = readLevelFromTag(tag);
                    // A move across dimensions needs the saved dimension to exist on the server
                    // and not be FANTASY_WORLD, otherwise the player only gets a message; a
                    // restore within the same dimension always teleports.
                    if (!player.f_19853_.m_46472_().equals(dimension)) {
                        ServerLevel targetLevel = player.m_20194_().m_129880_(dimension);
                        if (targetLevel != null && !targetLevel.m_46472_().equals(MysticismDimensions.FANTASY_WORLD)) {
                            SkillHelper.moveAcrossDimensionTo(entity, position.m_123341_(), position.m_123342_(), position.m_123343_(), 1.0F, 1.0F, targetLevel);
                        } else {
                            player.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.checkpoint_bad_dimension")
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                                    false);
                        }
                    } else {
                        player.m_6021_(position.m_123341_(), position.m_123342_(), position.m_123343_());
                    }
                    player.m_5661_(Component.m_237115_("trmysticism.skill.dream.restore")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_PURPLE)),
                            false);
                    // A completed restore sets a cooldown of 600 and clears the flag, so the next
                    // press saves a new dream.
                    instance.setCoolDown(600);
                    tag.m_128379_("Dream", false);
                }
            } else {
                // createDream fills the list only for players, and writeStatsToTag reads indices 0
                // to 3 plus this same player's position and dimension, so both calls belong inside
                // the player branch.
                ArrayList<Object> stats = createDream(instance, entity);
                writeStatsToTag(tag, stats, player);
                tag.m_128379_("Dream", true);
                player.m_5661_(Component.m_237115_("trmysticism.skill.dream.create")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.LIGHT_PURPLE)),
                        false);
            }
        }
    }

    /**
     * Lets a stored dream stand in for death: the death is cancelled, the snapshot is restored and
     * the player is returned to the saved place, and the dream is used up with a cooldown of 1200,
     * twice that of a pressed restore.
     */
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        CompoundTag tag = instance.getOrCreateTag();
        if (event.getEntity() instanceof Player player) {
            // When the killing source's m_7639_ entity has Susanoo, the dream is not used and
            // stays stored.
            if (SkillUtils.hasSkill(event.getSource().m_7639_(), UltimateSkills.SUSANOO.get())) {
                return;
            }
            if (tag.m_128471_("Dream")) {
                // The death is cancelled first; the health written by restoreStats below is what
                // brings the player back.
                event.setCanceled(true);
                event.getEntity().m_21219_();
                event.getEntity().f_19802_ = 60;
                ArrayList<Object> stats = readStatsFromTag(tag);
                restoreStats(player, stats);
                BlockPos position = readLocationFromTag(tag);
                ResourceKey<Level> dimension = readLevelFromTag(tag);
                // Same dimension rules as in dream: returning from another dimension needs an
                // existing level other than FANTASY_WORLD, otherwise only a message is sent.
                if (!player.f_19853_.m_46472_().equals(dimension)) {
                    ServerLevel targetLevel = player.m_20194_().m_129880_(dimension);
                    if (targetLevel != null && !targetLevel.m_46472_().equals(MysticismDimensions.FANTASY_WORLD)) {
                        SkillHelper.moveAcrossDimensionTo(event.getEntity(), position.m_123341_(), position.m_123342_(), position.m_123343_(), 1.0F, 1.0F, targetLevel);
                    } else {
                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.checkpoint_bad_dimension")
                                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                                false);
                    }
                } else {
                    player.m_6021_(position.m_123341_(), position.m_123342_(), position.m_123343_());
                }
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11757_,
                        SoundSource.PLAYERS, 1.0F, 1.0F);
                player.m_5661_(Component.m_237115_("trmysticism.skill.dream.death")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_PURPLE)),
                        false);
                instance.setCoolDown(1200);
                tag.m_128379_("Dream", false);
            }
        }
    }

    /**
     * Snapshots health as a Float, then magicule, aura and spiritual health as Doubles, in that
     * fixed order; restoreStats and writeStatsToTag read by these indices. Non-players get an
     * empty list.
     */
    private ArrayList<Object> createDream(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player player) {
            float currentHealth = player.m_21223_();
            double currentMP = TensuraPlayerCapability.getMagicule(player);
            double currentAP = TensuraPlayerCapability.getAura(player);
            double currentSHP = TensuraEPCapability.getSpiritualHealth(player);

            ArrayList<Object> stats = new ArrayList<>();
            stats.add(currentHealth);
            stats.add(currentMP);
            stats.add(currentAP);
            stats.add(currentSHP);

            return stats;
        }
        return new ArrayList<>();
    }

    /**
     * Only a list of exactly four entries, typed as createDream and readStatsFromTag build it, is
     * applied; any other size changes nothing and prints a line to standard output.
     */
    private void restoreStats(Player player, ArrayList<Object> stats) {
        if (stats.size() == 4) {
            float health = (float) stats.get(0);
            double mp = (double) stats.get(1);
            double ap = (double) stats.get(2);
            double shp = (double) stats.get(3);

            player.m_21153_(health);
            TensuraPlayerCapability.setMagicule(player, mp);
            TensuraPlayerCapability.setAura(player, ap);
            TensuraEPCapability.setSpiritualHealth(player, shp);
        } else {
            System.out.println("Invalid stats list!");
        }
    }

    /**
     * The exact double position and the dimension's id string are stored next to the four stats.
     */
    private void writeStatsToTag(CompoundTag tag, ArrayList<Object> stats, Player player) {
        tag.m_128350_("Health", (float) stats.get(0));
        tag.m_128347_("MP", (double) stats.get(1));
        tag.m_128347_("AP", (double) stats.get(2));
        tag.m_128347_("SHP", (double) stats.get(3));
        tag.m_128347_("PosX", player.m_20185_());
        tag.m_128347_("PosY", player.m_20186_());
        tag.m_128347_("PosZ", player.m_20189_());

        tag.m_128359_("Level", player.f_19853_.m_46472_().m_135782_().toString());
    }

    /**
     * Rebuilds the list in createDream's order and boxed types, so the casts in restoreStats line
     * up.
     */
    private ArrayList<Object> readStatsFromTag(CompoundTag tag) {
        ArrayList<Object> stats = new ArrayList<>();

        stats.add(Float.valueOf(tag.m_128457_("Health")));
        stats.add(Double.valueOf(tag.m_128459_("MP")));
        stats.add(Double.valueOf(tag.m_128459_("AP")));
        stats.add(Double.valueOf(tag.m_128459_("SHP")));

        return stats;
    }

    /**
     * The saved doubles become a BlockPos, which floors each coordinate, so 10.7 comes back as 10
     * and -3.2 as -4, and callers teleport to those whole numbers.
     */
    private BlockPos readLocationFromTag(CompoundTag tag) {
        double x = tag.m_128459_("PosX");
        double y = tag.m_128459_("PosY");
        double z = tag.m_128459_("PosZ");


        return new BlockPos(x, y, z);
    }

    /**
     * Turns the saved id string back into a dimension key, which dream and onDeath compare with
     * the player's current dimension.
     */
    private ResourceKey<Level> readLevelFromTag(CompoundTag tag) {
        String levelName = tag.m_128461_("Level");
        return ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(levelName));
    }

    /**
     * True when the entity has Sephirot or Mephisto, after telling a player so; dream uses it to
     * refuse to run.
     */
    private boolean haveUpgrade(SkillStorage storage, LivingEntity entity) {
        if (storage.getSkill(UltimateSkills.SEPHIROT.get()).isPresent() || storage.getSkill(UltimateSkills.MEPHISTO.get()).isPresent()) {
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237115_("trmysticism.skill.dreamer_line.have_upgrade")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                        false);
            }
            return true;
        }
        return false;
    }
}
