/*
 * An ultimate skill that checks gamerules, a soul-quality limit and the Crasher prerequisite
 * before it can be obtained. On learning, it grants Multilayer Barrier with a magicule refund,
 * counts the new ultimate and can remove Crasher. While slotted or toggled it refreshes effects
 * every tick, reacts once per cooldown when hit, and wears down a target's equipment on physical
 * hits. Three modes share the instance: mode 1 is a held aura scaled by the EP ratio, mode 2
 * teleports on release to the dimension chosen by scrolling, and mode 3 clears a cube of blocks on
 * press. Scrolling writes the "dimension" tag that onHeld and onRelease read.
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
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.event.SkillGriefEvent;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.util.damage.MysticismDamageSources;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

public class DionysusSkill extends Skill
{
    @Override
    public ResourceLocation getSkillIcon(){
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/dionysus.png");
    }
    /**
     * The same UUID is passed to ThoughtAccelerationSkill.onToggle when toggling on and off, so
     * both calls refer to one identifier.
     */
    protected static final UUID ACCELERATION = UUID.fromString("414d976e-5260-4246-b7d9-e4bdf073500e");

    public DionysusSkill(){
        super(SkillType.ULTIMATE);
    }
    @Override
    public double getObtainingEpCost() {
        return 500000.0;
    }
    @Override
    public int getMaxMastery() {
        return 2000;
    }
    @Override
    public int getMasteryOnEPAcquirement(Player entity) {
        // Obtaining this skill through EP grants no starting mastery.
        return 0;
    }

    /**
     * The checks run in order and the first failure returns false. They are the soul-quality limit
     * (only when its gamerule is on), the acquisition gamerule, the obtainable-ultimates filter,
     * and finally ultimateEvolution with Crasher as the only prerequisite.
     */
    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // When soul quality mode is active, the number of ultimates is limited by the soul quality.
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // Retrieve the entity's soul quality and the current number of ultimate skills they have.
            AtomicInteger soulQuality = new AtomicInteger();
            // Both counters start at 0. If the capability is absent they stay 0, and 0 >= 0 makes
            // the check fail. For example, soul quality 2 with 2 ultimates already held also
            // fails, while 1 ultimate passes.
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom((Player) entity).ifPresent(given -> {
                IMysticismPlayerCapability cap = given;
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            // Check if the number of ultimates is at or above the soul quality.
            if (currentUltimates.get() >= soulQuality.get())
                return false;
        }

        // Ensures that the ability to acquire Ultimate skills is enabled in the game settings.
        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION))
            return false;

        // The filter is asked about this skill's own id, taken from a fresh default instance.
        if (!UltimateUtils.obtainableUltimates(createDefaultInstance().getSkillId()))
            return false;

        List<TensuraSkill> requiredSkills = List.of((TensuraSkill) UniqueSkills.CRASHER.get());
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Crasher is the skill this one replaces. The order of steps matters: the refund and
        // barrier grant come first, then the ultimate counter update, then the optional loss of
        // Crasher.
        Skill previousSkill = (Skill) UniqueSkills.CRASHER.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);

        // When hasSkill reports that the entity already holds this skill, nothing is granted,
        // counted or removed.
        if (SkillUtils.hasSkill(entity, currentSkill)) {
            return;
        }

        // Temporary instances and instances with negative mastery skip the barrier grant entirely.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            Skill multilayer = (Skill) ExtraSkills.MULTILAYER_BARRIER.get();
            if (entity instanceof Player player && !SkillUtils.hasSkill(entity, multilayer)) {
                // The refund is only for players who lack the barrier and fail the m_7500_ check.
                // For example, a barrier cost of 10,000 at MP_SKILL_COST 50 adds 5,000.
                if (!player.m_7500_()) {
                    // The refund is Multilayer Barrier's obtaining cost scaled by the
                    // MP_SKILL_COST percentage. For example, a cost of 10,000 at 50 gives 5,000
                    // base magicule. It is added before learning, unless Multilayer Barrier is
                    // already held. Creative players get none.
                    double cost = multilayer.getObtainingEpCost() * player.f_19853_.m_46469_().m_46215_(TensuraGameRules.MP_SKILL_COST) / 100.0;
                    TensuraPlayerCapability.getFrom(player).ifPresent((given) -> {
                        ITensuraPlayerCapability cap = (ITensuraPlayerCapability)given;
                        cap.setBaseMagicule(cap.getBaseMagicule() + cost, player, false);
                        TensuraPlayerCapability.sync(player);
                    });
                }
            }
            // learnSkill is attempted for any entity, but the gold acquire message is sent only
            // when it returns true and the entity is a player.
            if (SkillUtils.learnSkill(entity, multilayer) && entity instanceof Player player) {
                player.m_5661_((Component.m_237110_("tensura.skill.acquire",
                        new Object[]{multilayer.getName()})).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }
        }
        if (entity instanceof Player player) {
            // The counter is incremented only while soul-quality mode is on, so counts gained
            // while the mode was off are not recorded.
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                // If the system is active, update the number of ultimate skills the entity currently possesses.
                // This is an increment operation, adding one more to the currentUltimates count.
                MysticismPlayerCapability.getFrom((Player) entity).ifPresent(given -> {
                    IMysticismPlayerCapability cap = given;
                    int currentUltimates = cap.getCurrentUltimates();
                    cap.setCurrentUltimates(currentUltimates + 1); // Increment the counter of ultimate skills.
                });
            }
            //早返回
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE))
                return;
            //如果玩家处于创造模式则无法失去基础技能
            if (player.m_7500_())
                return;
            // Crasher is forgotten only if it is present in storage. The red upgrade message is
            // sent either way.
            if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                if(storage.getSkill(previousSkill).isPresent())
                    storage.forgetSkill(previousSkill);
                player.m_5661_((Component.m_237110_("trmysticism.skill.ultimate_upgrade",
                        new Object[]{previousSkill.getName(), currentSkill.getName()})).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        }



    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) { return UltimateUtils.insideConfig(instance.getSkillId()); }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // Both the config check and the parent rule must pass.
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) { return true; }
    /**
     * Toggling is refused while mastery is negative.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) { return (instance.getMastery() >= 0); }

    /**
     * Toggling delegates to ThoughtAccelerationSkill with this skill's UUID. On and off differ
     * only in the final flag.
     */
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) { ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true); }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) { ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false); }

    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        // The cooldown is ignored only in mode 1 and only when mastery is not negative.
        if (instance.getMastery() < 0)
            return false;
        return (instance.getMode() == 1);
    }

    /**
     * Every effect lasts 200 ticks and is reapplied each tick, so it stays on while its condition
     * holds. All three flags are false. Severance Blade uses amplifier 3 when mastered and 2
     * otherwise.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (isInSlot(entity)) {
            int severance = instance.isMastered(entity) ? 3 : 2;
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.SEVERANCE_BLADE.get(), 200, severance, false, false, false));
        }
        if (instance.isToggled()) {
            // The three sense effects depend only on the toggle, not on the slot.
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 1, false, false, false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.HEAT_SENSE.get(), 200, 0, false, false, false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(), 200, 0, false, false, false));
        }
    }

    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (isInSlot(event.getEntity())) {
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();

            // The reaction fires when m_21223_ is at most 10% of m_21233_ and the skill is off
            // cooldown. For example, if m_21233_ is 40, it fires at 4 or less and temporaryBarrier
            // is 30, which is added to the current m_6103_ value.
            if (entity.m_21223_() <= entity.m_21233_() * 0.10 && !instance.onCoolDown()) {
                float temporaryBarrier = entity.m_21233_() * 0.75f;
                entity.m_7911_(entity.m_6103_() + temporaryBarrier);

                AABB auraArea = entity.m_20191_().m_82400_(5.0);
                // The box grows by 5 on every side. Only Enemy instances other than the entity
                // itself are moved.
                List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class, auraArea, e -> e != entity && e instanceof Enemy);

                for (LivingEntity nearbyEntity : nearbyEntities) {
                    Vec3 currentPosition = nearbyEntity.m_20182_();
                    // X and Z each shift by a random draw times 20 minus 10, and Y is kept. A draw
                    // of 0.75 gives +5, and 0.25 gives -5.
                    Vec3 teleportPosition = currentPosition.m_82520_(
                            level.f_46441_.m_188500_() * 20.0 - 10.0,
                            0.0,
                            level.f_46441_.m_188500_() * 20.0 - 10.0
                    );

                    // A mob moves only if the block state at its new position passes m_60795_.
                    // Otherwise it stays where it is.
                    if (level.m_8055_(new BlockPos(teleportPosition)).m_60795_()) {
                        nearbyEntity.m_6021_(teleportPosition.f_82479_, teleportPosition.f_82480_, teleportPosition.f_82481_);
                    }
                }

                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.0f);
                level.m_7106_(ParticleTypes.f_123810_, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(), 0.0, 0.5, 0.0);

                // The cooldown is set only when the reaction fired. Ordinary hits leave it
                // unchanged.
                instance.setCoolDown(120);
            }
        }
    }
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        // 检查技能是否在槽位中且攻击为物理伤害
        if (isInSlot(attacker) && isDamagePhysical(e.getSource(), attacker)) {
            LivingEntity target = e.getEntity();
            // The int cast is applied before the doubling. A hit of 10 gives max(1, 2.5), cast to
            // 2, then 4. A hit of 2 gives 1, then 2. Mastery doubles the result again, so 10
            // becomes 8.
            int durabilityBreak = (int)Math.max(1.0F, e.getAmount() / 4.0F) * 2;

            if (instance.isMastered(attacker))
                durabilityBreak *= 2;
            // 定义要检查和破坏的身体部位
            EquipmentSlot[] slots = EquipmentSlot.values();

            for (EquipmentSlot slot : slots) {
                // 只处理非手持槽位或可格挡的手持物品
                if (!slot.m_20743_().equals(EquipmentSlot.Type.HAND) || target.m_6844_(slot).canPerformAction(ToolActions.SHIELD_BLOCK)) {
                    // 获取装备
                    ItemStack slotStack = target.m_6844_(slot);
                    // EP 达到 100万 的装备不会被破坏
                    if (slotStack.m_41619_() || !(slotStack.m_41784_().m_128459_("EP") >= 1000000)) {
                        // 破坏装备
                        slotStack.m_41622_(durabilityBreak, target, (livingEntity) ->{
                            // The callback gets the slot from the loop so that m_21166_ acts on
                            // the slot whose stack was damaged.
                            livingEntity.m_21166_(slot);
                        });
                    }
                }
            }
        }
    }

    private boolean isDamagePhysical(DamageSource source, LivingEntity attacker) {
        // A hit counts only when the source's entity is the attacker itself and the helper
        // classifies the source as a physical attack.
        return source.m_7639_() == attacker && DamageSourceHelper.isPhysicalAttack(source);
    }

    /**
     * Modes 1 to 3 map to their translation keys. Any other value gets the component from
     * m_237119_.
     */
    public Component getModeName(int mode) {
        MutableComponent component;

        switch (mode) {
            case 1:
                component = Component.m_237115_("trmysticism.skill.mode.dionysus.destroyer_haki");
                break;
            case 2:
                component = Component.m_237115_("trmysticism.skill.mode.dionysus.dimension_hopper");
                break;
            case 3:
                component = Component.m_237115_("trmysticism.skill.mode.dionysus.turn_null");
                break;
            default:
                component = Component.m_237119_();
        }

        return component;
    }

    public int modes() {
        return 3;
    }

    /**
     * Forward cycles 1→2→3→1, and reverse cycles 3→2→1→3.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse)
            return (instance.getMode() == 1) ? 3 : (instance.getMode() - 1);
        return (instance.getMode() == 3) ?  1 : (instance.getMode() + 1);
    }

    /**
     * Mode 3, which clears blocks, costs ten times the 50,000 charged in the other modes.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        //转为空模式消耗更多魔素
        if (instance.getMode() == 3)
            return 500000.d;

        return 50000.0D;
    }

    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (instance.getMode() == 1) {
            // Magicule is checked once every 20 held ticks, and a failed check ends the hold by
            // returning false.
            if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule((LivingEntity)entity, (ManasSkillInstance)instance))
                return false;
            if (heldTicks % 200 == 0) {
                // Every 200 ticks a mastery point is added, except at tick 0.
                if (heldTicks > 0)
                    addMasteryPoint(instance, entity);
                // This has a 20% chance per 200 ticks. The new Insanity amplifier is one above the
                // current one, so repeated triggers stack: none gives 0, then 1, then 2.
                if (entity.m_217043_().m_188501_() <= 0.2D) {
                    int level = 0;
                    MobEffectInstance insanity = entity.m_21124_(TensuraMobEffects.INSANITY.get());
                    if (insanity != null)
                        level = insanity.m_19564_() + 1;
                    entity.m_7292_(new MobEffectInstance(TensuraMobEffects.INSANITY.get(), 240, level, false, false, false));
                }
            }
            // The sound plays on every held tick. The effect packet is sent every 10 ticks to the
            // entity and everyone tracking it.
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12362_, SoundSource.PLAYERS, 0.5F, 0.5F);
            if (heldTicks % 10 == 0)
                TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), new RequestFxSpawningPacket(new ResourceLocation("tensura:strength_sap"), entity.m_19879_(), 0.0D, 1.0D, 0.0D, true));

            // The box grows by 15. Targets must fail m_7306_ and m_7307_ against the owner and
            // pass m_6084_.
            List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15.0D), (living) -> (!living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity)));

            if (!list.isEmpty()) {
                // The tiny floor keeps the division below from dividing by zero when the owner has
                // no EP.
                double ownerEP = Math.max(TensuraEPCapability.getEP(entity), 1.0E-6D);
                boolean mastered = instance.isMastered(entity);
                int base = mastered ? 1000 : 500;
                for (LivingEntity target : list) {
                    // Players whose abilities have f_35934_ set are skipped entirely.
                    if(target instanceof Player p)
                        if(p.m_150110_().f_35934_)
                            continue;
                    double targetEP = TensuraEPCapability.getEP(target);
                    // With 1,000,000 owner EP and 250,000 target EP, the scale is about 0.35,
                    // giving about 175 damage at base 500. Mastered, it is about 0.55 at base
                    // 1000, giving about 550. Targets at roughly 60% of the owner's EP or more
                    // (80% when mastered) take nothing.
                    double scale = 1.0 - targetEP / ownerEP - 0.4;
                    if (mastered)
                        scale += 0.2;

                    if (scale < 0.0)
                        scale = 0.0;
                    else if (scale > 1.0) {
                        scale = 1.0;
                    }

                    float dmg = (float)(base * scale);
                    if (dmg > 0.0F) {
                        target.m_6469_(MysticismDamageSources.destroyerHaki(entity), dmg);
                    }
                    if (scale > 0.0) {
                        // The value is recomputed without the 0 to 1 clamp. Each 0.1 adds an
                        // effect level: about 0.35 gives 1 + 3 = 4, and about 0.55 gives 6.
                        double difference = 1.0 - targetEP / ownerEP - 0.4;
                        if (mastered)
                            difference += 0.2;
                        if (difference > 0.0) {
                            int level = 1 + (int)(difference / 0.1);
                            if (level < 1)
                                level = 1;
                            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, level));
                        }
                    }
                }
            }
            return true;
        }

        if (instance.getMode() == 2) {
            // Mode 2 only shows the stored dimension name on each held tick. Nothing is spent
            // here, and the jump happens on release.
            CompoundTag tag = instance.getTag();
            String currentDimension = (tag != null) ? tag.m_128461_("dimension") : "";
            if (entity instanceof Player player) {
                player.m_5661_((Component.m_237110_("trmysticism.skill.mode.crasher.dimension_hopper.current_dimension", new Object[]{ currentDimension }))
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
            }
            return true;
        }
        return true;
    }
    /*
     * 转为空：清除周围区域内的所有方块
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Clearing needs mode 3, enough magicule, and either the grief gamerule or the Labyrinth
        // dimension.
        if (instance.getMode() == 3) {
            Level level = entity.m_9236_();
            if (!SkillHelper.outOfMagicule(entity, instance) && (TensuraGameRules.canSkillGrief(level) || level.m_46472_() == TensuraDimensions.LABYRINTH)) {
                int radius = 8;
                // The cube runs from position minus 8 to position plus 7 inclusive, 16 blocks per
                // axis. At x = 100 that is 92 to 107, or 4,096 positions in all.
                BlockPos startPos = new BlockPos(entity.m_146903_() - radius, entity.m_146904_() - radius, entity.m_146907_() - radius);
                BlockPos endPos = new BlockPos(entity.m_146903_() + radius - 1, entity.m_146904_() + radius - 1, entity.m_146907_() + radius - 1);

                SkillGriefEvent.Pre preGrief = new SkillGriefEvent.Pre(entity, instance, startPos);
                // When the Pre event is cancelled, only the clearing is skipped. Mastery, cooldown
                // and the Post event still follow.
                if (!MinecraftForge.EVENT_BUS.post(preGrief))
                    clearArea(entity.m_9236_(), startPos, endPos);

                instance.addMasteryPoint(entity);
                if (!instance.isMastered(entity)) {
                    // The cooldown is 300 before mastery and 150 once mastered.
                    instance.setCoolDown(300);
                } else {
                    instance.setCoolDown(150);
                }
                MinecraftForge.EVENT_BUS.post(new SkillGriefEvent.Post(entity, instance, startPos));
            }
        }
    }

    /**
     * Every position in the inclusive box is set to the default state of Blocks.f_50016_ with flag
     * 3.
     */
    private void clearArea(Level level, BlockPos startPos, BlockPos endPos) {
        for (int x = startPos.m_123341_(); x <= endPos.m_123341_(); x++) {
            for (int z = startPos.m_123343_(); z <= endPos.m_123343_(); z++) {
                for (int y = startPos.m_123342_(); y <= endPos.m_123342_(); y++)
                    level.m_7731_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), 3);
            }
        }
    }

    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Release acts only in mode 2 while isHeld still reports the skill as held.
        if (instance.getMode() == 2 && isHeld(entity)) {
            CompoundTag tag = instance.getTag();
            String currentDimension = (tag != null) ? tag.m_128461_("dimension") : "";

            // An unknown or empty name gives null, which returns before any cooldown is set.
            ResourceKey<Level> targetDimension = getTargetDimension(currentDimension, entity);
            if (targetDimension == null || entity.m_20194_() == null) {
                return;
            } else {
                // A player already in the chosen dimension gets a red message, and no cooldown is
                // set.
                if (entity.f_19853_.m_46472_() == targetDimension && entity instanceof Player player) {
                    player.m_5661_(Component.m_237115_("trmysticism.skill.mode.crasher.dimension_hopper.received_same")
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    return;
                }

                double targetX = entity.m_20185_();
                double targetY = entity.m_20186_();
                double targetZ = entity.m_20189_();
                ServerLevel targetLevel = entity.m_20194_().m_129880_(targetDimension);

                // 移动输入坐标
                if (entity.f_19853_.m_46472_() == Level.f_46428_ && targetDimension == Level.f_46429_) {
                    // 从主世界到下界
                    targetX = targetX / 8.0;
                    targetZ = targetZ / 8.0;
                } else if (entity.f_19853_.m_46472_() == Level.f_46429_ && targetDimension == Level.f_46428_) {
                    // 从下界到主世界
                    targetX = targetX * 8.0;
                    targetZ = targetZ * 8.0;
                }

                if (targetLevel != null) {
                    BlockPos safePos = findNearestSafeBlock(targetX, targetY, targetZ, targetLevel);
                    SkillHelper.moveAcrossDimensionTo(entity, safePos.m_123341_(), safePos.m_123342_(), safePos.m_123343_(), entity.m_146908_(), entity.m_146909_(), targetLevel);
                    // When the player's abilities have f_35936_ set, f_35935_ is set and m_6885_
                    // is called after the move.
                    if (entity instanceof Player player && player.m_150110_().f_35936_) {
                        player.m_150110_().f_35935_ = true;
                        player.m_6885_();
                    }
                }
                // The cooldown is set even when the target level lookup returned null and no move
                // happened.
                if(instance.isMastered(entity))
                    instance.setCoolDown(15);
                else
                    instance.setCoolDown(30);
            }
        }
    }

    /**
     * The search scans cubes of radius 1 to 100 and returns the first position that passes
     * m_60795_ with a block below that passes m_60815_. Each larger cube rescans the inner
     * positions. Within one radius the order runs x, then z, then y from the negative corner, so
     * the match is not always the closest. With no match, the input coordinates are returned.
     */
    private BlockPos findNearestSafeBlock(double x, double y, double z, ServerLevel level) {
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        int maxRadius = 100;

        for (int r = 1; r <= maxRadius; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    for (int dy = -r; dy <= r; dy++) {
                        mutablePos.m_122169_(x + dx, y + dy, z + dz);
                        BlockState blockState = level.m_8055_(mutablePos);
                        BlockState blockBelow = level.m_8055_(mutablePos.m_7495_());

                        if (blockState.m_60795_() && blockBelow.m_60815_()) {
                            return mutablePos.m_7949_();
                        }
                    }
                }
            }
        }
        return new BlockPos(x, y, z);
    }

    public void onScroll(ManasSkillInstance instance, LivingEntity living, double delta) {
        if (instance.getMode() == 2) {
            // The index reads 0 when unset. The delta is cast to int, so 0.5 moves nothing and 2
            // moves two entries.
            CompoundTag tag = instance.getOrCreateTag();
            List<String> dimensions = Arrays.asList("Overworld", "Nether", "The End", "Hell", "Elemental Realm");
            int currentIndex = tag.m_128451_("dimensionIndex");
            int newIndex = currentIndex + (int) delta;

            // An index past the end resets to 0 rather than carrying over. From 4 with delta 2,
            // the result is 0, not 1. Below 0 it goes to 4.
            if (newIndex >= dimensions.size()) {
                newIndex = 0;
            } else if (newIndex < 0) {
                newIndex = dimensions.size() - 1;
            }
            // Both keys are written together. The name must match a case in getTargetDimension, or
            // release does nothing.
            if (currentIndex != newIndex) {
                tag.m_128405_("dimensionIndex", newIndex);
                tag.m_128359_("dimension", dimensions.get(newIndex));
                instance.markDirty();
            }
        }
    }

    /**
     * Any string not listed returns null, including an empty one.
     */
    private ResourceKey<Level> getTargetDimension(String dimensionName, LivingEntity entity) {
        return switch (dimensionName) {
            case "Overworld" -> Level.f_46428_;
            case "Nether" -> Level.f_46429_;
            case "The End" -> Level.f_46430_;
            case "Hell" -> TensuraDimensions.HELL;
            case "Elemental Realm" -> MysticismDimensions.ELEMENTAL_REALM;
            default -> null;
        };
    }
}
