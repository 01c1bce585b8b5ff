/*
 * Implements a unique skill with two held modes and some passive hooks that run while the skill is
 * in a slot. nextMode flips between mode 1 and mode 2. In mode 1, holding the skill charges
 * magicules every 20 ticks, damages the living entities in a 15-block box, and applies an effect
 * whose strength comes from the ratio of their EP to the holder's. In mode 2, onScroll writes a
 * dimension name and index into the instance tag, onHeld shows that name, and onRelease turns the
 * name into a dimension key and moves the entity to a standable block there. The passive hooks
 * answer low-value hits with a barrier and by scattering nearby Enemy mobs, wear down a target's
 * equipment on physical hits, and reapply a severance effect every tick.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.util.damage.MysticismDamageSources;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Builds a new icon location in the trmysticism namespace on each call.
 */
public class CrasherSkill extends Skill {public ResourceLocation getSkillIcon() {return new ResourceLocation("trmysticism", "textures/skill/unique/crasher.png");

   }
    /**
     * This one constant goes to ThoughtAccelerationSkill.onToggle when toggling on and again when
     * toggling off, so both calls use the same identifier.
     */
    protected static final UUID ACCELERATION = UUID.fromString("eeac4dce-615e-4815-ab77-59bff44c8fdf");

    public CrasherSkill() {
        super(SkillType.UNIQUE);
    }

    public double getObtainingEpCost() {
        return 75000.0;
    }

    /**
     * Any mastery of zero or more allows toggling; only a negative mastery blocks it.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMastery() >= 0;
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
    }

    /**
     * The cooldown is ignored only in mode 1 with non-negative mastery, so the cooldown that
     * onRelease sets always applies to mode 2.
     */
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getMastery() < 0) {
            return false;
        } else {
            return instance.getMode() == 1;
        }
    }

    /**
     * Modes 1 and 2 each have a key, and any other value falls back to m_237119_().
     */
    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1 -> component = Component.m_237115_("trmysticism.skill.mode.crasher.destroyer_haki");
            case 2 -> component = Component.m_237115_("trmysticism.skill.mode.crasher.dimension_hopper");
            default -> component = Component.m_237119_();
        }

        return component;
    }

    /**
     * Mode 2 costs 1000, and every other mode, mode 1 included, costs 500.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost;
        switch (instance.getMode()) {
            case 2 -> cost = 1000.0;
            default -> cost = 500.0;
        }

        return cost;
    }

    public int modes() {
        return 2;
    }

    /**
     * The reverse flag is ignored: 1 goes to 2, and any other value, including 0, goes to 1.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        return instance.getMode() == 1 ? 2 : 1;
    }

    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (this.isInSlot(event.getEntity())) {
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();
            // This fires only at or below a tenth of m_21233_ and off cooldown; for example, with
            // m_21233_ at 40 the threshold is 4, and temporaryBarrier adds 30 on top of the
            // current m_6103_.
            if (entity.m_21223_() <= entity.m_21233_() * 0.1 && !instance.onCoolDown()) {
                float temporaryBarrier = entity.m_21233_() * 0.75F;
                entity.m_7911_(entity.m_6103_() + temporaryBarrier);

                // Créer une zone d'effet autour du joueur (par exemple, 5 blocs de rayon)
                AABB auraArea = entity.m_20191_().m_82400_(5.0);
                // The box grows by 5 on every side, and the filter keeps only Enemy instances
                // other than the damaged entity itself.
                List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class, auraArea, e -> e != entity && e instanceof Enemy);

                for (LivingEntity nearbyEntity : nearbyEntities) {
                    Vec3 currentPosition = nearbyEntity.m_20182_(); // Position actuelle
                    // X and z are each shifted by m_188500_() * 20 - 10, so a draw of 0.25 moves
                    // the mob by -5, and the vertical coordinate stays the same.
                    Vec3 teleportPosition = currentPosition.m_82520_(level.f_46441_.m_188500_() * 20.0 - 10.0, 0, level.f_46441_.m_188500_() * 20.0 - 10.0); // Nouvelle position
                    // A mob is moved only when the block at its new position passes m_60795_;
                    // otherwise it keeps its place.
                    if (level.m_8055_(new BlockPos(teleportPosition.f_82479_, teleportPosition.f_82480_, teleportPosition.f_82481_)).m_60795_()) {
                        nearbyEntity.m_6021_(teleportPosition.f_82479_, teleportPosition.f_82480_, teleportPosition.f_82481_);
                    }
                }

                // Jouer un son ou créer des particules pour cet effet
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.0F);
                level.m_7106_(ParticleTypes.f_123810_, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(), 0.0, 0.5, 0.0);

                // The cooldown is set after the effect, so the onCoolDown check above blocks a
                // repeat for 120.
                instance.setCoolDown(120); // Définir un temps de recharge
            }
        }
    }

    public void onTick(ManasSkillInstance instance, LivingEntity living) {
        // This is reapplied every tick for 200 ticks, so the effect never runs out while the skill
        // stays slotted; having DIONYSUS in a slot stops the refresh. Mastery raises the amplifier
        // from 0 to 1.
        if (this.isInSlot(living) && !TensuraSkillCapability.isSkillInSlot(living, (ManasSkill) UltimateSkills.DIONYSUS.get())) {
            int severance = instance.isMastered(living) ? 1 : 0;
            living.m_7292_(new MobEffectInstance(TensuraMobEffects.SEVERANCE_BLADE.get(), 200, severance, false, false, false));
        }
    }

    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        if (this.isInSlot(attacker) && this.isDamagePhysical(e.getSource(), attacker)) {
            LivingEntity target = e.getEntity();
            // The cast applies to the Math.max result before doubling: an amount of 10 gives
            // max(1, 2.5) = 2.5, which truncates to 2 and doubles to 4 (8 when mastered); any
            // amount under 4 gives 2.
            int durabilityBreak = (int) Math.max(1.0F, e.getAmount() / 4.0F) * 2;
            if (instance.isMastered(attacker)) {
                durabilityBreak *= 2;
            }

            EquipmentSlot[] slots = EquipmentSlot.values();

            for (EquipmentSlot slot : slots) {
                // Non-hand slots are always processed, and hand slots only when the item there can
                // perform SHIELD_BLOCK.
                if (!slot.m_20743_().equals(EquipmentSlot.Type.HAND) || target.m_6844_(slot).canPerformAction(ToolActions.SHIELD_BLOCK)) {
                    ItemStack slotStack = target.m_6844_(slot);
                    // Items whose EP tag value is at least 1,000,000 are spared; the m_41619_()
                    // case passes through to the damage call.
                    if (slotStack.m_41619_() || !(slotStack.m_41784_().m_128459_("EP") >= 1000000.0)) {
                        slotStack.m_41622_(durabilityBreak, target, living -> living.m_21166_(slot));
                    }
                }
            }

        }
    }

    /**
     * Only attacks whose m_7639_ is the attacker itself, and which DamageSourceHelper classes as
     * physical, count.
     */
    private boolean isDamagePhysical(DamageSource source, LivingEntity attacker) {
        return source.m_7639_() == attacker && DamageSourceHelper.isPhysicalAttack(source);
    }

    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (instance.getMode() == 1) {
            // The magicule check runs on every 20th held tick, and a false return ends the hold.
            if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)) {
                return false;
            } else {
                // This runs every 60 held ticks. The mastery point skips tick 0, so a brief tap
                // earns nothing, and 20% of these checks add INSANITY one amplifier above its
                // current level, so repeated rolls escalate it.
                if (heldTicks % 60 == 0) {
                    if (heldTicks > 0) {
                        this.addMasteryPoint(instance, entity);
                    }

                    if (entity.m_217043_().m_188501_() <= 0.2) {
                        int level = 0;
                        MobEffectInstance insanity = entity.m_21124_(TensuraMobEffects.INSANITY.get());
                        if (insanity != null) {
                            level = insanity.m_19564_() + 1;
                        }

                        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.INSANITY.get(), 240, level, false, false, false));
                    }
                }

                // The sound plays on every held tick, while the packet below goes out only every
                // 10th tick to trackers and the holder.
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12362_, SoundSource.PLAYERS, 0.5F, 0.5F);
                if (heldTicks % 10 == 0) {
                    TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> {
                        return entity;
                    }), new RequestFxSpawningPacket(new ResourceLocation("tensura:strength_sap"), entity.m_19879_(), 0.0, 1.0, 0.0, true));
                }

                // The filter excludes the holder through m_7306_ and anyone m_7307_ with it, and
                // keeps only entities for which m_6084_ is true.
                List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15.0), (living) -> {
                    return !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity);
                });
                if (!list.isEmpty()) {
                    double ownerEP = TensuraEPCapability.getEP(entity);

                    for (LivingEntity target : list) {
                        if (target instanceof Player) {
                            Player player = (Player) target;
                            // Players whose m_150110_().f_35934_ is set are skipped entirely.
                            if (player.m_150110_().f_35934_) {
                                continue;
                            }
                        }

                        // The damage is 25, or 50 when mastered, and it is dealt twice to each
                        // target on every held tick, once before and once after the effect.
                        int amount = instance.isMastered(entity) ? 50 : 25;
                        target.m_6469_(MysticismDamageSources.destroyerHaki(entity), (float) amount);
                        double targetEP = TensuraEPCapability.getEP(target);
                        // This works out to 0.6 minus the EP ratio. At a ratio of 0.25 it is 0.35,
                        // giving a level of 1 + 3 = 4, or 0.55 and a level of 6 when mastered.
                        // Because the int cast truncates toward zero, a ratio of 0.65 (difference
                        // -0.05) still gives a level of 1, while a ratio of 0.8 gives -1 and no
                        // effect.
                        double difference = 1.0 - targetEP / ownerEP - 0.4;
                        if (instance.isMastered(entity)) {
                            difference += 0.2;
                        }

                        int level = 1 + (int) (difference / 0.1);
                        // The ownerEP > 0 check keeps a zero owner EP, for which the division
                        // above gives no usable ratio, from applying the effect.
                        if (ownerEP > 0.0 && level > 0) {
                            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, level));
                        }
                        target.m_6469_(MysticismDamageSources.destroyerHaki(entity), (float) amount);
                    }
                }

                return true;
            }
        } else {
            // A missing tag shows an empty name; the hold never fails in this mode, and the jump
            // happens on release.
            CompoundTag tag = instance.getTag();
            String currentDimension = tag != null ? tag.m_128461_("dimension") : "";
            if (entity instanceof Player) {
                Player player = (Player) entity;
                player.m_5661_(Component.m_237110_("trmysticism.skill.mode.crasher.dimension_hopper.current_dimension", new Object[]{currentDimension}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
            }

            return true;
        }
    }

    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Releasing does anything only in mode 2 and only while isHeld(entity) is true.
        if (instance.getMode() == 2 && this.isHeld(entity)) {
            CompoundTag tag = instance.getTag();
            String currentDimension = tag != null ? tag.m_128461_("dimension") : "";
            // An empty or unlisted name maps to null, so nothing happens and no cooldown is set.
            ResourceKey<Level> targetDimension = this.getTargetDimension(currentDimension);
            if (targetDimension != null && entity.m_20194_() != null) {
                if (entity instanceof Player) {
                    Player player = (Player) entity;
                    // Only players get these two refusals; other entities go straight to the jump.
                    if (entity.f_19853_.m_46472_() == MysticismDimensions.FANTASY_WORLD) {
                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.crasher.dimension_hopper.too_weak").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        return;
                    }

                    if (entity.f_19853_.m_46472_() == targetDimension) {
                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.crasher.dimension_hopper.received_same").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        return;
                    }
                }

                double targetX = entity.m_20185_();
                double targetY = entity.m_20186_();
                double targetZ = entity.m_20189_();
                ServerLevel targetLevel = entity.m_20194_().m_129880_(targetDimension);
                // Only between f_46428_ and f_46429_ are x and z scaled by 8 (for example, x 800
                // becomes 100); y is never scaled, and other pairs keep their coordinates.
                if (entity.f_19853_.m_46472_() == Level.f_46428_ && targetDimension == Level.f_46429_) {
                    targetX /= 8.0;
                    targetZ /= 8.0;
                } else if (entity.f_19853_.m_46472_() == Level.f_46429_ && targetDimension == Level.f_46428_) {
                    targetX *= 8.0;
                    targetZ *= 8.0;
                }

                // A null targetLevel skips the move, yet the cooldown and mastery point below
                // still apply.
                if (targetLevel != null) {
                    BlockPos safePos = this.findNearestSafeBlock(targetX, targetY, targetZ, targetLevel);
                    SkillHelper.moveAcrossDimensionTo(entity, safePos.m_123341_(), safePos.m_123342_(), safePos.m_123343_(), entity.m_146908_(), entity.m_146909_(), targetLevel);
                    if (entity instanceof Player) {
                        Player player = (Player) entity;
                        // When f_35936_ is set, this sets f_35935_ and calls m_6885_ after the
                        // move.
                        if (player.m_150110_().f_35936_) {
                            player.m_150110_().f_35935_ = true;
                            player.m_6885_();
                        }
                    }
                }

                // The cooldown is 300 when mastered and 600 otherwise.
                if (instance.isMastered(entity)) {
                    instance.setCoolDown(300);
                } else {
                    instance.setCoolDown(600);
                }

                this.addMasteryPoint(instance, entity);
            }
        }
    }

    /**
     * Scans cubes of growing radius r up to 100, rescanning the inner cube on each pass, in x,
     * then z, then y order. The first position that passes m_60795_ and whose block below passes
     * m_60815_ is returned as m_7949_() of the moving cursor.
     */
    private BlockPos findNearestSafeBlock(double x, double y, double z, ServerLevel level) {
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        int radius = 100;

        for (int r = 1; r <= radius; ++r) {
            for (int dx = -r; dx <= r; ++dx) {
                for (int dz = -r; dz <= r; ++dz) {
                    for (int dy = -r; dy <= r; ++dy) {
                        mutablePos.m_122169_(x + (double) dx, y + (double) dy, z + (double) dz);
                        BlockState blockState = level.m_8055_(mutablePos);
                        BlockState blockBelow = level.m_8055_(mutablePos.m_7495_());
                        if (blockState.m_60795_() && blockBelow.m_60815_()) {
                            return mutablePos.m_7949_();
                        }
                    }
                }
            }
        }

        // If nothing qualifies, the raw coordinates are used unchanged.
        return new BlockPos(x, y, z);
    }

    public void onScroll(ManasSkillInstance instance, LivingEntity living, double delta) {
        if (instance.getMode() == 2) {
            CompoundTag tag = instance.getOrCreateTag();
            // These names must match the cases in getTargetDimension exactly; any unmatched name
            // makes onRelease do nothing.
            List<String> dimensions = Arrays.asList("Overworld", "Nether", "The End", "Hell", "Elemental Realm");
            int currentIndex = tag.m_128451_("dimensionIndex");
            // The (int) cast truncates, so a delta between -1 and 1 changes nothing. Overshooting
            // does not wrap around modulo the size: index 3 with a delta of 3 gives 6, which
            // resets to 0, and any negative result goes to the last entry.
            int newIndex = currentIndex + (int) delta;
            if (newIndex >= dimensions.size()) {
                newIndex = 0;
            } else if (newIndex < 0) {
                newIndex = dimensions.size() - 1;
            }

            // Both keys and markDirty are written only when the index actually changes.
            if (currentIndex != newIndex) {
                tag.m_128405_("dimensionIndex", newIndex);
                tag.m_128359_("dimension", (String) dimensions.get(newIndex));
                instance.markDirty();
            }
        }

    }

    /**
     * Unknown names, including the empty string, return null, which onRelease treats as no target.
     */
    private ResourceKey<Level> getTargetDimension(String dimensionName) {
        ResourceKey dimension;
        switch (dimensionName) {
            case "Overworld" -> dimension = Level.f_46428_;
            case "Nether" -> dimension = Level.f_46429_;
            case "The End" -> dimension = Level.f_46430_;
            case "Hell" -> dimension = TensuraDimensions.HELL;
            case "Elemental Realm" -> dimension = MysticismDimensions.ELEMENTAL_REALM;
            default -> dimension = null;
        }

        return dimension;
    }
}
