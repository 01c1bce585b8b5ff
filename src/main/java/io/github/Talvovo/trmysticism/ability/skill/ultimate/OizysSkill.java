/*
 * OizysSkill is an ultimate skill with four modes: a push or thrown-item shot, an area knockback
 * with effects, a grab-and-drag of a single entity, and an on/off flag. Acquisition depends on
 * gamerules and on evolving from MELANCHOLY. Toggling grants sense effects and acceleration, and
 * having it in a slot affects the holder and nearby entities each tick. onPressed dispatches on
 * the current mode and uses getProjectile for mode 1. Mode 3 spans onPressed, onHeld, onRelease
 * and onScroll, which share the instance tag keys "target", "isGrabbing" and "range"; mode 4 keeps
 * "circusShow" in the same tag.
 */
package io.github.Talvovo.trmysticism.ability.skill.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkill;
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
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.magic.misc.ThrownItemProjectile;
import com.github.manasmods.tensura.entity.projectile.KunaiProjectile;
import com.github.manasmods.tensura.entity.projectile.SevererBladeProjectile;
import com.github.manasmods.tensura.entity.projectile.SpearProjectile;
import com.github.manasmods.tensura.entity.projectile.ThrownHolyWater;
import com.github.manasmods.tensura.entity.projectile.WebBulletProjectile;
import com.github.manasmods.tensura.item.custom.HolyWaterItem;
import com.github.manasmods.tensura.item.custom.KunaiItem;
import com.github.manasmods.tensura.item.custom.WebCartridgeItem;
import com.github.manasmods.tensura.item.templates.custom.SimpleSpearItem;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.items.TensuraToolItems;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.world.TensuraGameRules;
import com.mojang.math.Vector3f;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.projectile.ThrownExperienceBottle;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.EggItem;
import net.minecraft.world.item.EnderpearlItem;
import net.minecraft.world.item.ExperienceBottleItem;
import net.minecraft.world.item.FireworkRocketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.item.ThrowablePotionItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Registered as an ULTIMATE skill; nearly all behaviour is keyed on instance.getMode(), which
 * nextMode keeps in the range 1 to 4.
 */
public class OizysSkill extends Skill {


    /**
     * Static, so one value is shared by every holder of this skill; each press in mode 4 sets it
     * from that instance's tag, flipped, and then copies it back into that tag.
     */
    private static boolean circusShow;
    /**
     * The same UUID is passed to ThoughtAccelerationSkill.onToggle on both toggle on and toggle
     * off, so the off call can match what the on call added.
     */
    protected static final UUID ACCELERATION = UUID.fromString("fe0612c4-d877-42f7-800b-cedcacb19dad");

   @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/oizys.png");
    }

    @Override
    public int getMaxMastery() {
        return 3000;
    }

    public OizysSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public double getObtainingEpCost(){
       return 1000000;
    }

    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }

    /**
     * Cost per use depends only on the mode: mode 2 costs 10000 and mode 4 costs 50000, while
     * modes 1 and 3 fall to the default of 100.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double d;
        switch(instance.getMode()) {
            case 2 -> d = 10000.0D;
            case 4 -> d = 50000.0D;
            default -> d = 100.0D;
        }

        return d;
    }

    /**
     * The checks run in order and any failure returns false: the soul-quality limit (only when
     * that gamerule is on), then the acquisition gamerule, then the obtainable list, and finally
     * the evolution check with the fodder skills.
     */
    public boolean meetEPRequirement(Player player, double requiredEP) {
        // Mysticism Gamerule Start
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // AtomicInteger holders let the lambda write the values out. If the capability is
            // absent both stay 0, and 0 >= 0 refuses acquisition.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(player).ifPresent(cap -> {
                IMysticismPlayerCapability capMysticism = cap;
                soulQuality.set(capMysticism.getSoulQuality());
                currentUltimates.set(capMysticism.getCurrentUltimates());
            });
            // For example, soul quality 3 with 3 ultimates already held is refused, while 2 held
            // passes on to the next check.
            if (currentUltimates.get() >= soulQuality.get()) return false;
        }
        if (!player.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) return false;
        // Mysticism Gamerule End

        if (!UltimateUtils.obtainableUltimates(createDefaultInstance().getSkillId())) return false;

        // Required Skill Start//
        List<TensuraSkill> fodder = List.of(
               (TensuraSkill) UniqueSkills.MELANCHOLY.get()
               );
        // MELANCHOLY is the only fodder skill; the evolution result comes entirely from
        // UltimateUtils.ultimateEvolution.
        return UltimateUtils.ultimateEvolution(player, fodder);
    }

    /**
     * Runs the learning side effects only when SkillUtils.hasSkill is still false for this skill,
     * so the counter increment and the forgetting happen only on that path.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill subSkill = (Skill) UniqueSkills.MELANCHOLY.get();
        Skill skill = (Skill)instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        if (SkillUtils.hasSkill(entity, skill)) {
            return;
        }
        if (entity instanceof Player player) {

            // The ultimate counter goes up before the LOSE_UNIQUE_ON_UPGRADE check, so it is
            // counted even when the unique skill is kept.
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom(player).ifPresent(cap -> {
                    IMysticismPlayerCapability capMysticism = cap;
                    int currentUltimates = capMysticism.getCurrentUltimates();
                    capMysticism.setCurrentUltimates(currentUltimates + 1);
                });
            }

            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) return;
            // When player.m_7500_() is true the method stops here, so MELANCHOLY is neither
            // forgotten nor is the message sent.
            if (player.m_7500_()) {
                return;
            }
            // Temporary instances keep MELANCHOLY. The red upgrade message is sent even when
            // MELANCHOLY was not in storage.
            if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                if (storage.getSkill(subSkill).isPresent()) {
                    storage.forgetSkill(subSkill);
                }
                ((Player)player).m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", new Object[]{((Skill)subSkill).getName(), skill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }

        }
    }

    public int modes() {
        return 4;
    }

    /**
     * Any mode outside 1 to 4 gets an empty component rather than a key.
     */
    public Component getModeName(int mode) {
        MutableComponent component;
        switch(mode) {
            case 1 -> component = Component.m_237115_("trmysticism.skill.mode.oizys.gust");
            case 2 -> component = Component.m_237115_("trmysticism.skill.mode.oizys.baneful_requiem");
            case 3 -> component = Component.m_237115_("trmysticism.skill.mode.oizys.turbulent_force");
            case 4 -> component = Component.m_237115_("trmysticism.skill.mode.oizys.circus_show");
            default -> component = Component.m_237119_();
        }

        return component;
    }

    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // Both the config list and the parent class must allow interaction.
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    /**
     * Cooldown is bypassed only in modes 1 and 4, and only once mastery is above 0; at mastery 0
     * it is always honoured.
     */
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getMastery() > 0) {
            return instance.getMode() == 1 || instance.getMode() == 4;
        } else {
            return false;
        }
    }

    /**
     * Modes wrap around: forward from 4 gives 1, reverse from 1 gives 4, and otherwise the mode
     * moves by one, for example 2 forward gives 3.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? 4 : instance.getMode() - 1;
        } else {
            return instance.getMode() == 4 ? 1 : instance.getMode() + 1;
        }
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    /**
     * Each call reapplies 200-tick effects, so they stay active as long as ticking continues. The
     * three false flags make them ambient-free, hidden and iconless.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.isToggled()) {
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 1, false, false, false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.HEAT_SENSE.get(), 200, 0, false, false, false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(), 200, 0, false, false, false));
        }

        Vec3 position = entity.m_20182_();
        Level level = entity.m_9236_();
        // The slot-based part runs whether or not the skill is toggled. Players get one effect at
        // amplifier 2, and every other living entity in the box gets another effect at amplifier
        // 7.
        if (isInSlot(entity)) {
            if (entity instanceof Player) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 2, false, false, false));
            }

            // The area is an axis-aligned cube 20 blocks wide centred on the holder, not a sphere,
            // so corners reach about 17 blocks away.
            double radius = 10.0D;
            List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class, new AABB(position.m_82492_(radius, radius, radius), position.m_82520_(radius, radius, radius)), (e) -> {
                // Excludes the holder and keeps only entities for which m_6084_() is true.
                return e != entity && e.m_6084_();
            });
            Iterator<LivingEntity> iterator = nearbyEntities.iterator();

            while(iterator.hasNext()) {
                LivingEntity target = iterator.next();
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 7));
            }

        }
    }

    /**
     * Adjusts the stored mode-3 grab distance, clamped to 0..50. A missing key reads as 0, so the
     * first scroll of +1 gives 1, and 49.5 plus 1 is clamped to 50.
     */
    public void onScroll(ManasSkillInstance instance, LivingEntity entity, double delta) {
        if (instance instanceof TensuraSkillInstance tensuraInstance) {
            CompoundTag nbt = tensuraInstance.getOrCreateTag();
            double range = nbt.m_128459_("range") + delta;
            if (range > 50.0D) {
                range = 50.0D;
            } else if (range < 0.0D) {
                range = 0.0D;
            }

            nbt.m_128347_("range", range);
            // Marks the instance dirty so the changed tag is not left unrecorded.
            tensuraInstance.markDirty();
        }

    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Mode 1: the magicule check comes first, and mastery is added before the branch, so both
        // the push and the throw earn it.
        if (instance.getMode() == 1) {
            if (SkillHelper.outOfMagicule(entity, instance)) {
                return;
            }

            instance.addMasteryPoint(entity);
            Level level = entity.m_9236_();
            ItemStack mainHandStack = entity.m_21205_();
            // An entity within 4 blocks gets pushed; with none, the held item is thrown instead.
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 4.0D, false);
            Projectile projectile;
            if (target != null) {
                // The base push of 3 rises to 5 with Gravity Domination toggled or 4 with Gravity
                // Manipulation. Domination is checked first, so it wins when both are on.
                double multiplier = 3.0D;
                if (SkillUtils.isSkillToggled(entity, (ManasSkill) ExtraSkills.GRAVITY_DOMINATION.get())) {
                    multiplier += 2.0;
                } else if (SkillUtils.isSkillToggled(entity, (ManasSkill) ExtraSkills.GRAVITY_MANIPULATION.get())) {
                    multiplier += 1.0;
                }

                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123796_, 1.0D);
                entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // The vector points from user to target, raised by 0.5. It is normalized before
                // scaling, so push speed equals multiplier at any distance; for example, a target
                // 2 blocks east at the same height gives (2, 0.5, 0), about (0.97, 0.24, 0)
                // normalized, then times 3.
                Vec3 push = new Vec3(target.m_20185_() - entity.m_20185_(), target.m_20186_() - entity.m_20186_() + 0.5D, target.m_20189_() - entity.m_20189_());
                push = push.m_82490_(1.0D / target.m_20270_(entity));
                target.m_20256_(push.m_82541_().m_82490_(multiplier));
                target.f_19812_ = true;
                target.f_19864_ = true;
                // The extra explosion happens only when entity.m_6047_() is true and the main hand
                // is empty, and only while level.f_46443_ is false.
                if (entity.m_6047_() && mainHandStack.m_41619_()) {
                    Vec3 viewVec = target.m_20252_(1.0F);
                    Vec3 explosionPos = target.m_20182_().m_82549_(viewVec.m_82490_(0.0D));
                    if (!level.f_46443_) {
                        // BREAK is chosen whenever griefing is allowed or the level is the
                        // labyrinth dimension; otherwise the 1.5-power blast does not touch
                        // blocks.
                        if (!TensuraGameRules.canSkillGrief(level) && level.m_46472_() != TensuraDimensions.LABYRINTH) {
                            level.m_46511_((Entity)null, explosionPos.f_82479_, explosionPos.f_82480_, explosionPos.f_82481_, 1.5F, Explosion.BlockInteraction.NONE);
                        } else {
                            level.m_46511_((Entity)null, explosionPos.f_82479_, explosionPos.f_82480_, explosionPos.f_82481_, 1.5F, Explosion.BlockInteraction.BREAK);
                        }
                    }
                }
            } else {
                // Every branch of getProjectile returns a new projectile, which is aimed along the
                // look vector at speed 10 with zero inaccuracy.
                projectile = getProjectile(level, entity, mainHandStack, instance);
                float speed = 10.0F;
                Vector3f vector3f = new Vector3f(entity.m_20252_(1.0F));
                // Arrows shot by a player whose abilities have f_35937_ set can be picked up only
                // in creative; all other shooters leave them pickable.
                if (projectile instanceof AbstractArrow arrow) {
                    if (entity instanceof Player player) {
                        if (player.m_150110_().f_35937_) {
                            arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
                        } else {
                            arrow.f_36705_ = AbstractArrow.Pickup.ALLOWED;
                        }
                    } else {
                        arrow.f_36705_ = AbstractArrow.Pickup.ALLOWED;
                    }
                } else if (projectile instanceof ThrowableItemProjectile itemProjectile) {
                    // Throwable item projectiles take the held stack as their item.
                    itemProjectile.m_37446_(mainHandStack);
                }

                projectile.m_6686_((double)vector3f.m_122239_(), (double)vector3f.m_122260_(), (double)vector3f.m_122269_(), speed, 0.0F);
                level.m_7967_(projectile);
                entity.m_21011_(entity.m_7655_(), true);
                // Only players lacking the f_35937_ ability lose one item; non-player users never
                // consume the stack.
                if (entity instanceof Player player) {
                    if (!player.m_150110_().f_35937_) {
                        mainHandStack.m_41774_(1);
                    }
                }
            }
        } else if (instance.getMode() == 2) {
            // Mode 2: nothing happens without enough magicule. Every living entity in a
            // 16-block-wide cube except the user is knocked away and given three 200-tick effects.
            if (SkillHelper.outOfMagicule(entity, instance)) {
                return;
            }

            double knockbackStrength = 1.5;
            double radius = 8.0;

            Level level = entity.m_9236_();
            Vec3 center = entity.m_20182_();


            List<LivingEntity> nearbyEntities = level.m_6443_(
                    LivingEntity.class,
                    new AABB(center.m_82492_(radius, radius, radius), center.m_82520_(radius, radius, radius)),
                    (e) -> e != entity && e.m_6084_()
            );


            for (LivingEntity target : nearbyEntities) {
                // Direction is normalized before scaling, so every target gets knockback 1.5
                // regardless of how close it stands.
                Vec3 knockback = target.m_20182_()
                        .m_82546_(entity.m_20182_())
                        .m_82541_()
                        .m_82490_(knockbackStrength);
                target.m_20256_(knockback);
                target.f_19812_ = true;
                target.f_19864_ = true;
                target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 200, 2));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 3));
                // Paralysis goes through checkThenAddEffectSource, which is also handed the user,
                // unlike the two effects added directly above.
                SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.PARALYSIS.get(), 200, 3, false, false, false, true);
            }

            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11867_, SoundSource.PLAYERS, 1.0F, 1.0F);
            TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123762_, 2.0);
            TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123783_, 2.0);
            TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123762_, 2.0);
            TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123783_, 2.0);

            // A 20-tick cooldown is set after the effects. Mode 2 is not covered by
            // canIgnoreCoolDown.
            instance.setCoolDown(20);
            addMasteryPoint(instance, entity);
        } else if (instance.getMode() == 3) {
            // Mode 3 picks an entity up to 50 blocks away; the invulnerability and size checks run
            // before magicule is spent, so a rejected grab costs nothing.
            Entity target = SkillHelper.getTargetingEntity(entity, 50.0D, 1.0D, false, true);
            if (target == null) {
                return;
            }

            // Invulnerable players can only be grabbed by invulnerable players
            boolean userInvulnerable = entity instanceof Player player && player.m_150110_().f_35934_;
            if (!userInvulnerable) {
                if (target instanceof Player) {
                    Player tPlayer = (Player)target;
                    if (tPlayer.m_150110_().f_35934_) {
                        return;
                    }
                }
            }

            // The size limit taken from the target's bounding box via m_82309_ is 20, or 30 once
            // mastered.
            double limit = instance.isMastered(entity) ? 30.0D : 20.0D;
            if (target.m_20191_().m_82309_() > limit) {
                return;
            }

            if (SkillHelper.outOfMagicule(entity, instance)) {
                return;
            }

            CompoundTag nbt = instance.getOrCreateTag();
            nbt.m_128362_("target", target.m_20148_());
            nbt.m_128379_("isGrabbing", true);
            // The stored range is the distance from m_146892_() to the target, capped at 50 and
            // truncated to a whole number; for example, 12.7 becomes 12.0. onHeld uses it as the
            // drag distance.
            double range = Math.min(50.0D, target.m_20182_().m_82546_(entity.m_146892_()).m_82553_());
            nbt.m_128347_("range", (double)((int)range));
            addMasteryPoint(instance, entity);
        } else if (instance.getMode() == 4) {
            if (!SkillHelper.outOfMagicule(entity, instance)) {
                // Reads the per-instance tag, where a missing key is false, so the first press
                // turns the flag on. The result is then written back and reported in the action
                // bar.
                circusShow = !instance.getOrCreateTag().m_128471_("circusShow");
                instance.getOrCreateTag().m_128379_("circusShow", circusShow);
                if (!circusShow){
                    if (entity instanceof Player) {
                        ((Player)entity).m_5661_(Component.m_237110_("trmysticism.skill.mode.oizys.circus_show.toggle", new Object[]{"Off"}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                    }
                } else{
                    if (entity instanceof Player) {
                        ((Player)entity).m_5661_(Component.m_237110_("trmysticism.skill.mode.oizys.circus_show.toggle", new Object[]{"On"}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                    }
                }

            }
        }
    }

    /**
     * Builds the mode-1 projectile from the held stack. A null instance counts as not mastered.
     * Arrows and the final fallback get boosted damage, while the vanilla throwables, holy water
     * and web cartridge are created without damage changes.
     */
    public static Projectile getProjectile(Level level, LivingEntity entity, ItemStack stack, @Nullable ManasSkillInstance instance) {
        Projectile projectile;
        if (stack.m_41720_() instanceof ArrowItem arrowItem) {
            AbstractArrow arrow = arrowItem.m_6394_(level, stack, entity);
            // Arrow damage is its own base plus 600, or 1000 if mastered, then tripled with
            // Gravity Domination or doubled with Manipulation; for example, 2 + 600 = 602, times 2
            // = 1204.
            double damage = (double)arrow.m_36789_();
            double baseDamage = (double)(instance != null && instance.isMastered(entity) ? 1000 : 600);
            damage += baseDamage;
            if (SkillUtils.isSkillToggled(entity, (ManasSkill) ExtraSkills.GRAVITY_DOMINATION.get())) {
                damage *= 3.0;
            } else if (SkillUtils.isSkillToggled(entity, (ManasSkill) ExtraSkills.GRAVITY_MANIPULATION.get())) {
                damage *= 2.0;
            }

            arrow.m_36781_(damage);
            return arrow;
        } else if (stack.m_41720_() instanceof ExperienceBottleItem) {
            projectile = new ThrownExperienceBottle(level, entity);
            return projectile;
        } else if (stack.m_41720_() instanceof EggItem) {
            projectile = new ThrownEgg(level, entity);
            return projectile;
        } else if (stack.m_41720_() instanceof EnderpearlItem) {
            projectile = new ThrownEnderpearl(level, entity);
            return projectile;
        } else if (stack.m_41720_() instanceof SnowballItem) {
            projectile = new Snowball(level, entity);
            return projectile;
        } else if (stack.m_41720_() instanceof FireworkRocketItem) {
            projectile = new FireworkRocketEntity(level, stack, entity, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), true);
            return projectile;
        } else if (stack.m_41720_() instanceof ThrowablePotionItem) {
            projectile = new ThrownPotion(level, entity);
            return projectile;
        } else if (stack.m_41720_() instanceof HolyWaterItem) {
            projectile = new ThrownHolyWater(level, entity);
            return projectile;
        } else if (stack.m_41720_() instanceof WebCartridgeItem) {
            projectile = new WebBulletProjectile(level, entity, true, stack, stack);
            return projectile;
        } else {
            // Empty hands use 600 or 1000 mastered, and other items use 1500 or 3000 mastered,
            // before the multiplier; a mastered non-empty stack with Domination gives 3000 × 3 =
            // 9000.
            float baseDamage;
            if (stack.m_41619_()) {
                baseDamage = instance != null && instance.isMastered(entity) ? 1000.0F : 600.0F;
            } else {
                baseDamage = instance != null && instance.isMastered(entity) ? 3000.0F : 1500.0F;
            }

            int multiplier = 1;
            if (SkillUtils.isSkillToggled(entity, (ManasSkill) ExtraSkills.GRAVITY_DOMINATION.get())) {
                multiplier = 3;
            } else if (SkillUtils.isSkillToggled(entity, (ManasSkill) ExtraSkills.GRAVITY_MANIPULATION.get())) {
                multiplier = 2;
            }

            baseDamage *= (float)multiplier;
            // The Severer Blade is matched by item equality and checked before the trident, spear
            // and kunai type checks.
            if (stack.m_41720_().equals(TensuraToolItems.SEVERER_BLADE.get())) {
                SevererBladeProjectile blade = new SevererBladeProjectile(level, entity, true, stack);
                blade.setBaseDamage(baseDamage);
                return blade;
            } else if (stack.m_41720_() instanceof TridentItem) {
                ThrownTrident trident = new ThrownTrident(level, entity, stack);
                trident.m_36781_((double)baseDamage);
                return trident;
            } else if (stack.m_41720_() instanceof SimpleSpearItem) {
                SpearProjectile spear = new SpearProjectile(level, entity, stack, true);
                spear.m_36781_((double)baseDamage);
                if (instance != null && instance.isMastered(entity)) {
                    // Mastery raises loyalty to at least the multiplier without lowering a higher
                    // existing level; for example, existing 3 with multiplier 2 stays 3.
                    spear.setLoyaltyLevel(Math.max(multiplier, spear.getLoyaltyLevel()));
                }

                return spear;
            } else if (stack.m_41720_() instanceof KunaiItem) {
                // A one-item copy is thrown, so the projectile carries a single kunai; the held
                // stack is reduced separately by the caller.
                ItemStack kunai = stack.m_41777_();
                kunai.m_41764_(1);
                KunaiProjectile kunaiProjectile = new KunaiProjectile(level, entity, kunai, true);
                kunaiProjectile.m_36781_((double)baseDamage);
                if (instance != null && instance.isMastered(entity)) {
                    kunaiProjectile.setLoyaltyLevel(Math.max(multiplier, kunaiProjectile.getLoyaltyLevel()));
                }

                return kunaiProjectile;
            } else {
                // The fallback projectile carries baseDamage plus the user's main weapon damage,
                // with its source item count forced to 1. When mastered, loyalty is set straight
                // to the multiplier, not kept at a maximum as for spear and kunai.
                ThrownItemProjectile itemProjectile = new ThrownItemProjectile(level, entity, stack, true, baseDamage);
                itemProjectile.getSourceItem().m_41764_(1);
                itemProjectile.setWeaponDamage(DamageSourceHelper.getMainWeaponDamage(entity, (Entity)null));
                if (instance != null && instance.isMastered(entity)) {
                    itemProjectile.setLoyaltyLevel(multiplier);
                }

                return itemProjectile;
            }
        }
    }

    /**
     * Only mode 3 on the server does anything; elsewhere it returns false. Each call shows the
     * current range to players.
     */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (instance.getMode() != 3) {
            return false;
        } else {
            Level levels = entity.m_9236_();
            if (levels instanceof ServerLevel) {
                ServerLevel level = (ServerLevel)levels;
                CompoundTag nbt = instance.getOrCreateTag();
                double range = nbt.m_128459_("range");
                if (entity instanceof Player) {
                    Player player = (Player)entity;
                    player.m_5661_(Component.m_237110_("tensura.skill.range", new Object[]{range}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                }

                // With no stored target or no active grab, holding still shows the range and keeps going.
                if (!nbt.m_128441_("target") || !nbt.m_128471_("isGrabbing")) {
                    return true;
                } else {
                    // The target is looked up again each call from the stored UUID; if it can no
                    // longer be found, holding reports false.
                    Entity target = level.m_8791_(nbt.m_128342_("target"));
                    if (target == null) {
                        return false;
                    } else {
                        // The drag point lies range blocks along the look vector, starting from
                        // the user's x, z and m_20188_() height.
                        Vec3 viewVector = entity.m_20252_(1.0F).m_82490_(range);
                        double x = entity.m_20185_() + viewVector.f_82479_;
                        double y = entity.m_20188_() + viewVector.f_82480_;
                        double z = entity.m_20189_() + viewVector.f_82481_;
                        Vec3 targetPos = new Vec3(x, y, z);
                        // A target more than 6 blocks from the drag point is left alone but the
                        // hold continues, so a grab only pulls targets already close to that
                        // point.
                        if (targetPos.m_82554_(target.m_20182_()) > 6.0D) {
                            return true;
                        } else {
                            // One mastery point every 60 held ticks (at 60, 120, and so on), never
                            // at tick 0.
                            if (heldTicks % 60 == 0 && heldTicks > 0) {
                                this.addMasteryPoint(instance, entity);
                            }

                            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123766_, 1.0D);
                            // The pull is a fixed 0.5 toward the point. Because the direction is
                            // normalized, the length check only skips the case where the target
                            // already sits exactly on the point.
                            Vec3 motion = targetPos.m_82546_(target.m_20182_()).m_82541_().m_82490_(0.5D);
                            if (motion.m_82553_() > 0.2D) {
                                target.m_20256_(motion);
                            }

                            target.f_19864_ = true;
                            target.m_183634_();
                            return true;
                        }
                    }
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Clears only the grab flag; the stored target UUID stays, so later holds reach the isGrabbing
     * check and just show the range until a new press sets it again.
     */
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (instance.getMode() == 3) {
            instance.getOrCreateTag().m_128379_("isGrabbing", false);
        }

    }
}
