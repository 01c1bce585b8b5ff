/*
 * Implements an ultimate skill with five modes that share one tag on the skill instance, centred
 * on a "matters" counter that mode 1 fills by breaking blocks or consuming held block stacks and
 * that modes 2 to 5 spend. Mode 2 fires a projectile, mode 3 places or detonates one landmine
 * whose position is kept in the tag, mode 4 pushes the user or their vehicle by a scroll-chosen
 * scale, and mode 5 must first be learned to 100 points before it can mark a living target with a
 * timed bomb. The bomb runs in two stages: onPressed sets bombSet and the target UUID, onTick
 * turns it into bombPrimed, and either a later press or the primed timer running out explodes it
 * at the target, after which the bomb keys are cleared. canTick keeps onTick running only while a
 * bomb flag is set. Acquisition is gated in meetEPRequirement by game rules, a per-player ultimate
 * count against soul quality and the Fusionist unique skill, which onLearnSkill may then take
 * away.
 */
package io.github.Talvovo.trmysticism.ability.skill.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.entity.magic.misc.FusionistLandmineEntity;
import com.github.manasmods.tensura.entity.magic.skill.FusionistProjectile;
import com.github.manasmods.tensura.event.SkillGriefEvent;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class IgnisSkill extends Skill {

    public IgnisSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism","textures/skill/ultimate/ignis.png");
    }

    /**
     * Slotting depends only on UltimateUtils.insideConfig for this skill's id; canInteractSkill
     * below adds the parent class's own check on top of the same config test.
     */
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    @Override
    public int getMaxMastery() {
        return 2000;
    }

    /**
     * Mode 5 maps to "BitesTheDust", the same tag key under which onPressed stores that mode's
     * learn points; every other mode maps to "None".
     */
    public String modeLearningId(int mode) {
        return mode == 5 ? "BitesTheDust" : "None";
    }
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getOrCreateTag().m_128471_("bombSet") || instance.getOrCreateTag().m_128471_("bombPrimed");
    }
    @Override
    public double getObtainingEpCost() {
        return 750000.0;
    }

    /**
     * Gaining the skill through EP starts it at zero mastery.
     */
    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }

    /**
     * Checks run in order and the first failure rejects: the soul-quality limit (only when that
     * game rule is on), the acquisition game rule, UltimateUtils.obtainableUltimates, and finally
     * UltimateUtils.ultimateEvolution with Fusionist as the one required skill.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)){
            // AtomicInteger holders let the capability lambda hand values back; if the capability
            // is absent both stay 0, and 0 >= 0 rejects the player in soul-quality mode.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent((capability) -> {
                IMysticismPlayerCapability cap = capability;
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            if (currentUltimates.get() >= soulQuality.get()) return false;
        }

        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) return false;

        if (!UltimateUtils.obtainableUltimates(createDefaultInstance().getSkillId())) return false;

        List<TensuraSkill> requiredSkills = List.of((TensuraSkill) UniqueSkills.FUSIONIST.get());
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }

    /**
     * Runs when the skill is unlocked; it counts the new ultimate for the player and, under the
     * LOSE_UNIQUE_ON_UPGRADE rule, replaces Fusionist with this skill.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = (Skill) UniqueSkills.FUSIONIST.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // An entity that already holds this skill leaves here, so the counter increment and the
        // Fusionist removal happen only once per real acquisition.
        if (SkillUtils.hasSkill(entity, currentSkill)) return;
        if (entity instanceof Player player) {
            // The ultimate counter is raised before the rule, m_7500_, mastery and temporary
            // checks below, so it counts even when Fusionist is kept.
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom((Player) entity).ifPresent((capability) -> {
                    IMysticismPlayerCapability cap = capability;
                    int currentUltimates = cap.getCurrentUltimates();
                    cap.setCurrentUltimates(currentUltimates + 1);

                });
            }
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) return;
            if (player.m_7500_()) return;
            // Fusionist is kept for instances with negative mastery or temporary instances; the
            // chat notice is still sent whenever Fusionist removal was attempted, even if it was
            // not held.
            if (instance.getMastery() < 0 || instance.isTemporarySkill()) return;
            if (storage.getSkill(previousSkill).isPresent()) {
                storage.forgetSkill(previousSkill);
            }
            player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade",
                    previousSkill.getName(), currentSkill.getName())
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
        }

    }

    public int modes() {
        return 5;
    }

    /**
     * Modes wrap within 1..5: forward from 5 gives 1, reverse from 1 gives 5, otherwise the mode
     * moves by one.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? 5 : instance.getMode() - 1;
        } else {
            return instance.getMode() == 5 ? 1 : instance.getMode() + 1;
        }
    }

    /**
     * Mode 4 costs 10000 magicules and every other mode 30000; mode 2 also passes this value to
     * its projectile.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            case 4 -> 10000;
            default -> 30000;
        };
    }

    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("trmysticism.skill.mode.ignis.disassemble");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.ignis.stone");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.ignis.fuse");
            case 4 -> Component.m_237115_("trmysticism.skill.mode.ignis.explosion_dash");
            case 5 -> Component.m_237115_("trmysticism.skill.mode.ignis.bites_the_dust");
            default -> Component.m_237119_();
        };
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Nothing happens for any mode when SkillHelper.outOfMagicule reports the entity cannot
        // pay.
        if (SkillHelper.outOfMagicule(entity, instance)) return;
        Level level = entity.m_9236_();
        CompoundTag tag = instance.getOrCreateTag();
        switch (instance.getMode()) {
            case 1:
                if (entity.m_6144_()) {
                    // With an empty main hand the press only reports the current matter count to a
                    // player and stops.
                    ItemStack stack = entity.m_21205_();
                    if (stack.m_41619_()) {
                        if (entity instanceof Player player) {
                            player.m_5661_(Component.m_237110_("tensura.skill.fusionist.matter_amount", tag.m_128451_("matters"))
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                        }

                        return;
                    }

                    // Sneaking with a block item converts the whole stack into matter
                    Item heldItem = stack.m_41720_();
                    // A held block item not tagged SKILL_UNBREAKABLE is consumed as a whole stack
                    // for two matter per item, e.g. 64 blocks add 128; other items fall through to
                    // disassembling the looked-at block.
                    if (heldItem instanceof BlockItem) {
                        BlockItem item = (BlockItem)heldItem;
                        if (!item.m_40614_().m_49966_().m_204336_(TensuraTags.Blocks.SKILL_UNBREAKABLE)) {
                            int stackSize = stack.m_41613_();
                            stack.m_41774_(stackSize);
                            entity.m_21011_(InteractionHand.MAIN_HAND, true);
                            tag.m_128405_("matters", tag.m_128451_("matters") + stackSize * 2);
                            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            instance.markDirty();
                            return;
                        }
                    }
                }

                // The looked-at block must be within 5 blocks, ignoring fluids.
                BlockHitResult result = SkillHelper.getPlayerPOVHitResult(level, entity, ClipContext.Fluid.NONE, 5.0);
                BlockPos pos = result.m_82425_();
                BlockState state = level.m_8055_(pos);
                // The grief game rule is checked only here for the centre block; the 26 neighbours
                // are checked individually for air, the unbreakable tag and destroy permission,
                // and each one may be cancelled by its own Pre grief event.
                if (!state.m_60795_() && !state.m_204336_(TensuraTags.Blocks.SKILL_UNBREAKABLE) && TensuraGameRules.canSkillGrief(level) && state.canEntityDestroy(level, pos, entity)) {
                    int blocksDisassembled = 0;

                    // Visits the 3x3x3 cube around the hit block, centre included, so at most 27
                    // blocks are broken per press.
                    for(int dx = -1; dx <= 1; ++dx) {
                        for(int dy = -1; dy <= 1; ++dy) {
                            for(int dz = -1; dz <= 1; ++dz) {
                                BlockPos targetPos = pos.m_7918_(dx, dy, dz);
                                BlockState targetState = level.m_8055_(targetPos);
                                if (!targetState.m_60795_() && !targetState.m_204336_(TensuraTags.Blocks.SKILL_UNBREAKABLE) && targetState.canEntityDestroy(level, targetPos, entity)) {
                                    SkillGriefEvent.Pre preGrief = new SkillGriefEvent.Pre(entity, instance, targetPos);
                                    if (!MinecraftForge.EVENT_BUS.post(preGrief)) {
                                        level.m_46953_(targetPos, false, entity);
                                        ++blocksDisassembled;
                                    }
                                }
                            }
                        }
                    }

                    if (blocksDisassembled > 0) {
                        // Each broken block adds one matter, so a full cube adds 27, far less than
                        // feeding the same blocks as a stack.
                        tag.m_128405_("matters", tag.m_128451_("matters") + blocksDisassembled);
                    }

                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    instance.markDirty();
                    MinecraftForge.EVENT_BUS.post(new SkillGriefEvent.Post(entity, instance, pos));
                    break;
                }
                // Reached only when the centre block fails its checks, so nothing is broken, no
                // sound plays and the tag is not marked dirty.
                return;
            case 2:
                // The projectile needs 3 matter; below that a non-m_7500_ player gets the
                // out-of-matter notice and nothing is fired.
                if (tag.m_128451_("matters") < 3) {
                    if (entity instanceof Player player) {
                        if (!player.m_7500_()) {
                            player.m_5661_(Component.m_237115_("tensura.skill.fusionist.out_of_matter")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                        }
                    }
                    return;
                }

                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                FusionistProjectile sphere = new FusionistProjectile(level, entity);
                sphere.setSpeed(3.0F);
                // Speed 3 and explosion radius 18 are fixed here; the projectile also keeps a
                // reference to this skill instance.
                sphere.setExplosionRadius(18.0F);
                sphere.setMpCost(this.magiculeCost(entity, instance));
                sphere.setSkill(instance);
                sphere.setPosAndShoot(entity);
                level.m_7967_(sphere);
                // Only players failing the m_7500_ check pay the 3 matter; non-player users fire
                // without any deduction.
                if (entity instanceof Player player) {
                    if (!player.m_7500_()) {
                        tag.m_128405_("matters", tag.m_128451_("matters") - 3);
                    }
                }

                this.addMasteryPoint(instance, entity);
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, 1.0F);
                break;
            case 3:
                // An already placed landmine is detonated instead of placing a new one
                if (tag.m_128441_("mineY")) {
                    // The stored mine coordinates are truncated to a block position and the box
                    // around it grown by 0.5 on each side; only mines owned by this entity are
                    // triggered.
                    AABB aabb = new AABB(new BlockPos((int)tag.m_128459_("mineX"), (int)tag.m_128459_("mineY"), (int)tag.m_128459_("mineZ")));
                    aabb = aabb.m_82400_(0.5);
                    List<FusionistLandmineEntity> list = level.m_6443_(FusionistLandmineEntity.class, aabb, (entityData) -> entityData.getOwner() == entity);
                    // If no owned mine is found at the stored spot, control falls through to
                    // placing a new mine, and the old coordinates are overwritten below.
                    if (!list.isEmpty()) {
                        for (FusionistLandmineEntity mine : list) {
                            // With skill griefing disabled the trigger point is raised by one
                            // block above the mine.
                            double y = TensuraGameRules.canSkillGrief(level) ? mine.m_20186_() : mine.m_20186_() + 1.0;
                            mine.trigger(mine.m_20185_(), y, mine.m_20189_());
                        }

                        tag.m_128473_("mineX");
                        tag.m_128473_("mineY");
                        tag.m_128473_("mineZ");
                        this.addMasteryPoint(instance, entity);
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11837_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        break;
                    }
                }

                // A new mine costs 15 matter; non-players and m_7500_ players skip both the check
                // and the deduction.
                if (tag.m_128451_("matters") < 15 && (!(entity instanceof Player player) || !player.m_7500_())) {
                    if (entity instanceof Player playerOutOfMatter) {
                        playerOutOfMatter.m_5661_(Component.m_237115_("tensura.skill.fusionist.out_of_matter").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                    }
                    return;
                }

                result = SkillHelper.getPlayerPOVHitResult(level, entity, ClipContext.Fluid.NONE, 5.0);
                pos = result.m_82425_();
                // No mine is placed when the looked-at state passes m_60795_, so no matter is
                // spent either.
                if (level.m_8055_(pos).m_60795_()) {
                    return;
                }

                // The mine sits at the centre of the hit block's top-left corner column (x and z
                // plus 0.5) with radius 120.
                FusionistLandmineEntity landmine = new FusionistLandmineEntity(level, (double)pos.m_123341_() + 0.5, (double)pos.m_123342_(), (double)pos.m_123343_() + 0.5, entity);
                landmine.setRadius(120);
                level.m_7967_(landmine);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                // The mine's own coordinates are saved so the next mode-3 press finds it and
                // detonates instead of placing another.
                tag.m_128347_("mineX", landmine.m_20185_());
                tag.m_128347_("mineY", landmine.m_20186_());
                tag.m_128347_("mineZ", landmine.m_20189_());
                if (entity instanceof Player player) {
                    if (!player.m_7500_()) {
                        tag.m_128405_("matters", tag.m_128451_("matters") - 15);
                    }
                }

                instance.markDirty();
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11837_, SoundSource.PLAYERS, 1.0F, 1.0F);
                break;
            case 5:
                // Until 100 learn points are stored under "BitesTheDust", each press only adds
                // points and never sets or triggers a bomb.
                int learnPoint = tag.m_128451_("BitesTheDust");
                if (learnPoint < 100) {
                    tag.m_128405_("BitesTheDust", learnPoint + SkillUtils.getEarningLearnPoint(instance, entity, true));
                    if (entity instanceof Player player) {
                        if (tag.m_128451_("BitesTheDust") >= 100) {
                            player.m_5661_(Component.m_237110_("tensura.skill.acquire_learning", new Object[]{this.getModeName(5)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                        } else {
                            // A press that leaves the total below 100 applies the learning fail
                            // penalty and a 10 cooldown; the press that reaches 100 shows the
                            // acquired message instead.
                            SkillUtils.learningFailPenalty(entity);
                            instance.setCoolDown(10);
                            player.m_5661_(Component.m_237110_("tensura.skill.learn_points_added", new Object[]{this.getModeName(5)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                        }

                        player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }

                    instance.markDirty();
                    return;
                }

                if (entity.m_6144_()) {
                    if (!tag.m_128471_("bombPrimed") && !tag.m_128471_("bombSet")) {
                        if (entity instanceof Player playerOutOfMatter) {
                            playerOutOfMatter.m_5661_(Component.m_237115_("trmysticism.skill.mode.ignis.bites_the_dust.no_bomb")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    } else {
                        if (entity instanceof Player playerOutOfMatter) {
                            playerOutOfMatter.m_5661_(Component.m_237115_("trmysticism.skill.mode.ignis.bites_the_dust.disarmed")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                        // Disarming removes every bomb key, so onTick stops on the next check and
                        // the matter already moved into power is not given back.
                        tag.m_128473_("bombPrimed");
                        tag.m_128473_("bombPrimedTimer");
                        tag.m_128473_("bombSet");
                        tag.m_128473_("bombSetTimer");
                        tag.m_128473_("targetUUID");
                        return;
                    }
                }

                // A primed bomb is detonated right away on the next press
                if (tag.m_128471_("bombPrimed")) {
                    // The target is looked up again by UUID; if it no longer resolves, no
                    // explosion happens but the bomb keys are still cleared.
                    Entity target = this.findTargetByUUID(tag.m_128342_("targetUUID"), level);
                    if (target != null) {
                        Explosion.BlockInteraction interaction = TensuraGameRules.canSkillGrief(level) ? Explosion.BlockInteraction.BREAK : Explosion.BlockInteraction.NONE;
                        SkillGriefEvent.Pre preGrief = new SkillGriefEvent.Pre(entity, instance, target.m_20183_());
                        if (!MinecraftForge.EVENT_BUS.post(preGrief)) {
                            // Power here is uncapped: 2000 stored power gives an explosion of
                            // 200.0, whereas the timeout in onTick caps the same bomb at 10.
                            level.m_46511_(entity, target.m_20185_(), target.m_20186_(), target.m_20189_(), this.calculateExplosionPower(tag.m_128451_("power")), interaction);
                            MinecraftForge.EVENT_BUS.post(new SkillGriefEvent.Post(entity, instance, target.m_20183_()));
                        }
                    }

                    tag.m_128379_("bombPrimed", false);
                    tag.m_128473_("bombPrimed");
                    tag.m_128473_("bombPrimedTimer");
                    tag.m_128473_("bombSet");
                    tag.m_128473_("bombSetTimer");
                    tag.m_128473_("targetUUID");
                } else {
                    // While a bomb is only set (not primed), a press lands here and needs a new
                    // target within 10 blocks and enough matter again.
                    LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 10.0, 0.0, true);
                    if (target == null && !tag.m_128471_("bombPrimed")) {
                        if (entity instanceof Player playerOutOfMatter) {
                            playerOutOfMatter.m_5661_(Component.m_237115_("trmysticism.skill.mode.ignis.bites_the_dust.no_target")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }

                        return;
                    } else {
                        // Mastery halves the matter needed to set the bomb
                        if ((instance.isMastered(entity) ? tag.m_128451_("matters") < 1000 : tag.m_128451_("matters") < 2000)
                                && (!(entity instanceof Player player) || !player.m_7500_())) {
                            if (entity instanceof Player playerOutOfMatter) {
                                playerOutOfMatter.m_5661_(Component.m_237115_("tensura.skill.fusionist.out_of_matter")
                                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                            }

                            return;
                        }

                        // Matter is copied into power and zeroed for non-creative players only when
                        // a bomb is set.
                        tag.m_128405_("power", tag.m_128451_("matters"));
                        if (entity instanceof Player player) {
                            if (!player.m_7500_()) {
                                tag.m_128405_("matters", 0);
                            }
                        }

                        if (entity instanceof Player playerOutOfMatter){
                            playerOutOfMatter.m_5661_(Component.m_237110_("trmysticism.skill.mode.ignis.bites_the_dust.bomb_set",target.m_7755_())
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                            playerOutOfMatter.m_216990_(SoundEvents.f_11837_);
                        }

                        // The set timer starts at 1200 and is counted down by onTick, and the UUID
                        // lets onTick and later presses find the same target.
                        tag.m_128379_("bombSet", true);
                        tag.m_128405_("bombSetTimer", 1200);
                        tag.m_128362_("targetUUID", target.m_20148_());
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    }
                }
        }
    }

    /**
     * If a bomb is set or primed and m_21224_ holds for the dying entity, both flags are switched
     * off; timers, power and the target UUID stay in the tag.
     */
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        if ((instance.getOrCreateTag().m_128471_("bombSet") || instance.getOrCreateTag().m_128471_("bombPrimed")) && event.getEntity().m_21224_()){
            instance.getOrCreateTag().m_128379_("bombPrimed",false);
            instance.getOrCreateTag().m_128379_("bombSet",false);
        }

    }

    public void onTick(ManasSkillInstance instance, LivingEntity living) {
        CompoundTag tag = instance.getOrCreateTag();
        Level level = living.m_9236_();

        if (tag.m_128471_("bombSet")) {
            int setTimer = tag.m_128451_("bombSetTimer");
            if (setTimer > 0) {
                // Each call removes 100, so 1200 shows 60, 55 and so on; after twelve decrements
                // the next call reads 0 and primes the bomb.
                tag.m_128405_("bombSetTimer", setTimer - 100);
                if (living instanceof Player player) {
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.ignis.bites_the_dust.bomb_timer",setTimer/20)
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                }


                // The target gets warned once partway through the countdown
                if (setTimer == 300) {
                    // The warning fires on the call that reads exactly 300; a target that no
                    // longer resolves cancels the set stage.
                    LivingEntity target = findTargetByUUID(tag.m_128342_("targetUUID"), level);
                    if (target == null) {
                        tag.m_128379_("bombSet", false);
                        return;
                    }
                    level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_11837_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    if (living instanceof Player player) {
                        player.m_5661_(Component.m_237110_("trmysticism.skill.mode.ignis.bites_the_dust.target_warned",target.m_7755_())
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                    }
                    if (target instanceof Player playerTarget) {
                        for(int i = 0;i < 3; i++){
                            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        }
                        playerTarget.m_5661_(Component.m_237115_("trmysticism.skill.mode.ignis.bites_the_dust.bomb_warning")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);

                    }else if (target instanceof Mob mob){
                        // A mob target is made to target the skill user; other living targets that
                        // pass m_7307_ but are not the user itself are made aggressive instead.
                        mob.m_6710_(living);
                    }else if (target.m_7307_(living) && !target.m_7306_(living)){
                        SkillHelper.setAggressive(target);
                    }


                }
            } else {
                // With the set timer at 0, the bomb is primed only if the target still resolves;
                // otherwise the set flag is just turned off.
                LivingEntity target = findTargetByUUID(tag.m_128342_("targetUUID"), level);
                if (target == null) {
                    tag.m_128379_("bombSet", false);
                    return;
                }
                if (target instanceof Player playerTarget) {
                    playerTarget.m_5661_(Component.m_237115_("trmysticism.skill.mode.ignis.bites_the_dust.bomb_primed")
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);

                }
                if (living instanceof Player player) {
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.ignis.bites_the_dust.bomb_priming",target.m_7755_())
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
                tag.m_128379_("bombPrimed", true);
                tag.m_128379_("bombSet", false);
                // The primed stage lasts 2400, counted down by 100 per call, so twenty-four
                // decrements pass before the timeout explosion.
                tag.m_128405_("bombPrimedTimer", 2400);
                tag.m_128473_("bombSetTimer");

            }
        }

        // Checked after the set block, so a bomb primed during this call is already counted down
        // in the same call.
        if (tag.m_128471_("bombPrimed")) {
            int primedTimer = tag.m_128451_("bombPrimedTimer");
            if (primedTimer > 0) {
                tag.m_128405_("bombPrimedTimer", primedTimer - 100);
                // Both the user and a player target see the remaining primed time, computed as the
                // timer divided by 20.
                LivingEntity target = findTargetByUUID(tag.m_128342_("targetUUID"), level);

                if (living instanceof Player player) {
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.ignis.bites_the_dust.bomb_timer",primedTimer/20)
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                }
                if (target instanceof Player playerTarget) {
                    playerTarget.m_5661_(Component.m_237110_("trmysticism.skill.mode.ignis.bites_the_dust.bomb_timer",primedTimer/20)
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                }

            } else {
                // On timeout the displayed value is the remaining timer, which is 0 here, divided
                // by 20.
                LivingEntity target = findTargetByUUID(tag.m_128342_("targetUUID"), level);
                if (living instanceof Player player) {
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.ignis.bites_the_dust.bomb_timer",tag.m_128451_("bombPrimedTimer")/20)
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                }

                // A bomb left to run out explodes with capped power
                if (target != null) {
                    Explosion.BlockInteraction interaction = TensuraGameRules.canSkillGrief(level) ? Explosion.BlockInteraction.BREAK : Explosion.BlockInteraction.NONE;
                    SkillGriefEvent.Pre preGrief = new SkillGriefEvent.Pre(living, instance, target.m_20183_());
                    if (!MinecraftForge.EVENT_BUS.post(preGrief)) {
                        // Timeout power is capped at 10: power 50 gives 5.0, while power 2000
                        // would give 200.0 but is held to 10.0.
                        level.m_46511_(living, target.m_20185_(), target.m_20186_(), target.m_20189_(), Math.min(this.calculateExplosionPower(tag.m_128451_("power")),10.0f), interaction);
                        MinecraftForge.EVENT_BUS.post(new SkillGriefEvent.Post(living, instance, target.m_20183_()));
                    }
                }

                // All bomb keys are removed whether or not the target was found or the grief event
                // was cancelled.
                tag.m_128379_("bombPrimed", false);
                tag.m_128473_("bombPrimed");
                tag.m_128473_("bombPrimedTimer");
                tag.m_128473_("bombSet");
                tag.m_128473_("bombSetTimer");
                tag.m_128473_("targetUUID");
            }
        }
    }

    /**
     * Casts the level to ServerLevel, so it must only be called with a server-side level; a
     * missing or non-living entity yields null.
     */
    private LivingEntity findTargetByUUID(UUID targetUUID, Level level) {
        Entity target = ((ServerLevel) level).m_8791_(targetUUID);
        return target instanceof LivingEntity ? (LivingEntity) target : null;
    }

    /**
     * Stored power is divided by 10, e.g. 1000 becomes 100.0 and 15 becomes 1.5.
     */
    private float calculateExplosionPower(int power) {
        return power / 10.0f;
    }

    /**
     * In mode 4 each held call shows the current explosion scale and returns true; every other
     * mode returns false.
     */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        if (instance.getMode() == 4) {
            CompoundTag tag = instance.getTag();
            // With no scale set yet the shown value is 10.
            int explosionScale = tag != null && tag.m_128441_("explosionScale") ? tag.m_128451_("explosionScale") : 10;
            if (living instanceof Player player) {
                player.m_5661_(
                        Component.m_237110_("tensura.skill.output_number", explosionScale)
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)),
                        true
                );
            }
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (instance.getMode() == 4) {
            if (this.isHeld(entity)) {
                CompoundTag tag = instance.getOrCreateTag();
                int scale = tag.m_128441_("explosionScale") ? tag.m_128451_("explosionScale") : 10;
                // The scale defaults to 10 when never scrolled; non-players and m_7500_ players
                // skip both the cost check and the deduction.
                if (tag.m_128451_("matters") < scale && (!(entity instanceof Player player) || !player.m_7500_())) {
                    if (entity instanceof Player playerOutOfMatter) {
                        playerOutOfMatter.m_5661_(
                                Component.m_237115_("tensura.skill.fusionist.out_of_matter")
                                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                                true
                        );
                    }
                    return;
                }

                if (entity instanceof Player player) {
                    if (!player.m_7500_()) {
                        tag.m_128405_("matters", tag.m_128451_("matters") - scale);
                    }
                }

                // Push strength is scale times 3, e.g. the default scale 10 gives 30 and scale 1
                // gives 3.
                int push = scale * 3;
                // When riding, the vehicle is pushed and its m_19864_-style flags f_19864_ and
                // f_19812_ set, with smaller particles (0.5) than when the user is pushed alone
                // (1.0).
                if (entity.m_20202_() != null) {
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity.m_20202_(), ParticleTypes.f_123812_, 0.5);
                    entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    SkillHelper.riptidePushVehicle(entity.m_20202_(), entity, push);
                    entity.m_20202_().f_19864_ = true;
                    entity.m_20202_().f_19812_ = true;
                } else {
                    SkillHelper.riptidePush(entity, push);
                    entity.f_19864_ = true;
                    entity.f_19812_ = true;
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123812_, 1.0);
                    entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }

                // Mastery shortens the cooldown after a push from 3 to 1.
                if (!instance.isMastered(entity)) {
                    instance.setCoolDown(3);
                } else {
                    instance.setCoolDown(1);
                }


            }
        }
    }

    /**
     * Scrolling in mode 4 steps the stored scale within 1..10, wrapping at both ends; other modes
     * ignore scrolling.
     */
    public void onScroll(ManasSkillInstance instance, LivingEntity living, double delta) {
        if (instance.getMode() == 4) {
            CompoundTag tag = instance.getOrCreateTag();
            // The scroll delta is truncated to an int, so a delta of 0.5 adds 0 and leaves the
            // scale unchanged.
            int newScale = tag.m_128451_("explosionScale") + (int) delta;
            // Wrapping examples: scale 10 plus 1 gives 11 and becomes 1; scale 1 minus 1 gives 0
            // and becomes 10.
            if (newScale > 10) {
                newScale = 1;
            } else if (newScale < 1) {
                    newScale = 10;
                }

                // The tag is written and marked dirty only when the scale actually changes.
                if (tag.m_128451_("explosionScale") != newScale) {
                    tag.m_128405_("explosionScale", newScale);
                    instance.markDirty();
                }
            }
        }

}
