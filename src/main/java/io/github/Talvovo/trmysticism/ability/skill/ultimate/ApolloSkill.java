/*
 * Implements the Apollo ultimate skill. Gamerules and the Musician unique skill decide whether it
 * can be gained, and learning it may consume Musician. While toggled on, each tick refreshes an
 * auditory-sense effect, and toggling also switches thought acceleration under a fixed UUID. A
 * press first checks magicules, then runs one of four attacks according to the current mode. Modes
 * 3 and 4 are unlocked by mastery and by a "SoulRender" learning counter kept in the instance's
 * NBT tag. mindRequiem raises that counter, and nextMode and modeLearningId read it.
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
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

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
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ApolloSkill extends Skill {
    /**
     * The same UUID is passed to ThoughtAccelerationSkill.onToggle on both toggle on and toggle
     * off, so the two calls refer to one entry.
     */
    protected static final UUID ACCELERATION = UUID.fromString("e85d7c3a-fbdc-4e7b-9e3f-2d50b6578425");
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/apollo.png");
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        // Slotting is allowed only when the skill id passes the ultimate config check.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }
    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // Interaction needs both the config check and the parent class's own conditions.
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }
    @Override
    public int getMaxMastery() {
        return 2000;
    }
    public ApolloSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking happens only while toggled on, so onTick stops refreshing the effect once the
        // skill is toggled off.
        return instance.isToggled();
    }

    @Override
    public double getObtainingEpCost() {
        return 300000;
    }

    @Override
    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // AtomicInteger holders are used so the capability lambda can write results back. If
            // the capability is absent, both stay 0, and 0 >= 0 rejects acquisition.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();

            MysticismPlayerCapability.getFrom(entity).ifPresent(capability -> {
                IMysticismPlayerCapability cap = capability;//cast to capability taken.
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });

            // For example, soul quality 3 with 3 ultimates returns false, while 2 ultimates lets
            // the remaining checks run.
            if (currentUltimates.get() >= soulQuality.get()) return false;
        }

        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) return false;
        if (!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) return false;

        // Evolution is checked against a single prerequisite, the Musician unique skill.
        List<TensuraSkill> requiredSkills = List.of(UniqueSkills.MUSICIAN.get());
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = UniqueSkills.MUSICIAN.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // Returning early when the skill is already held keeps the ultimate counter below from
        // being raised twice.
        if (SkillUtils.hasSkill(entity, currentSkill)) return;

        if (entity instanceof Player player) {
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom(player).ifPresent(capability -> {
                    IMysticismPlayerCapability cap = capability;//cast to capability taken.
                    int currentUltimates = cap.getCurrentUltimates();
                    // The counter is raised for every player learning this skill in soul quality
                    // mode. This happens before the LOSE_UNIQUE_ON_UPGRADE and m_7500_ checks, so
                    // it counts even when Musician is kept.
                    cap.setCurrentUltimates(currentUltimates + 1);
                });
            }

            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) return;
            if (player.m_7500_()) return;

            // Only a non-temporary instance with mastery of at least 0 removes Musician. Musician
            // is forgotten only if present, but the red upgrade message is sent either way.
            if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                if (storage.getSkill(previousSkill).isPresent())
                    storage.forgetSkill(previousSkill);
                player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", previousSkill.getName(), currentSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        }
    }

    @Override
    public int modes() {
        return 4;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse)
            return switch (instance.getMode()) {
                default -> 0;
                case 1 ->
                        instance.getOrCreateTag().m_128451_("SoulRender") >= 100 ?
                        4 : isMastered(instance, entity) ? 3 : 2;
                case 2 -> 1;
                case 3 -> 2;
                case 4 -> 3;
            };
        return switch (instance.getMode()) {
            // Any mode outside 1–3, including 0 and 4, moves forward to 1.
            default -> 1;
            case 1 ->  2;
            case 2 ->  isMastered(instance, entity) ? 3 : 1;
            case 3 ->  instance.getOrCreateTag().m_128451_("SoulRender") >= 100 ?
                        4 : 1;
        };
    }

    @Override
    public String modeLearningId(int mode) {
        // Mode 4's learning id is the same "SoulRender" key that mindRequiem fills and nextMode
        // reads.
        return mode == 4 ? "SoulRender" : "None";
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            default -> Component.m_237119_();
            case 1 -> Component.m_237115_("trmysticism.skill.mode.apollo.sonic_blast");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.apollo.sound_wave");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.apollo.mind_requiem");
            case 4 -> Component.m_237115_("trmysticism.skill.mode.apollo.soul_render");
        };
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Each mode costs more magicules than the one before. Any mode outside 1–4 costs nothing.
        return switch (instance.getMode()) {
            default -> 0;
            case 1 -> 50000;
            case 2 -> 100000;
            case 3 -> 150000;
            case 4 -> 300000;
        };
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // The effect lasts 200 ticks at amplifier 2 and is reapplied on every tick while toggled,
        // so it does not run out during use.
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(), 200, 2, false, false, false));
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Calling onTick here applies the effect at once instead of waiting for the first tick.
        onTick(instance, entity);
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        entity.m_21195_(TensuraMobEffects.AUDITORY_SENSE.get());
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // When outOfMagicule reports a shortfall, nothing happens: no mastery, no cooldown, no
        // attack.
        if (SkillHelper.outOfMagicule(entity, instance)) return;

        Level level = entity.m_9236_();

        // Modes without a case do nothing.
        switch (instance.getMode()) {
            case 1 -> sonicBlast(instance, entity, level);
            case 2 -> soundWave(instance, entity, level);
            case 3 -> mindRequiem(instance, entity, level);
            case 4 -> soulRender(instance, entity, level);
        }
    }

    /**
     * Fires a straight beam from eye height along the look direction, checking for targets one
     * block at a time. Spiritual life forms are skipped. Other targets receive the effect and 300
     * damage if mastered, 150 if not.
     */
    private void sonicBlast(ManasSkillInstance instance, LivingEntity entity, Level level) {
        addMasteryPoint(instance, entity);
        instance.setCoolDown(1);

        // This checks mastery with instance.isMastered(entity), while the damage below uses
        // isMastered(instance, entity).
        double range = instance.isMastered(entity) ? 16 : 12;
        // The end point is measured from the feet, but the beam starts 1.6 above them. Looking
        // level with range 12, the beam length is sqrt(144 + 2.56) ≈ 12.1, which floors to 12, so
        // steps 1 to 11 run.
        Vec3 target = entity.m_20182_().m_82549_(entity.m_20154_().m_82490_(range));
        Vec3 source = entity.m_20182_().m_82520_(0, 1.6F, 0);

        Vec3 offSetToTarget = target.m_82546_(source);
        Vec3 normalizes = offSetToTarget.m_82541_();

        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 5, 1);

        for (int particleIndex = 1; particleIndex < Mth.m_14107_(offSetToTarget.m_82553_()); particleIndex++) {
            Vec3 particlePos = source.m_82549_(normalizes.m_82490_(particleIndex));

            ((ServerLevel) level).m_8767_(TensuraParticles.SONIC_BLAST.get(), particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0, 0, 0, 0);

            // The block at each step is grown by 2 on every side, giving a 5×5×5 box. Boxes at
            // neighbouring steps overlap, so one target can be passed to the damage call at
            // several steps of a single press.
            var aabb = new AABB(new BlockPos(particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_)).m_82400_(2);
            List<LivingEntity> livingEntityList = level.m_6443_(LivingEntity.class, aabb, (entityData) -> !entityData.m_7306_(entity));

            if (!livingEntityList.isEmpty()) {
                for (LivingEntity pLivingEntity : livingEntityList) {
                    if (!RaceHelper.isSpiritualLifeForm(pLivingEntity)) {
                        pLivingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100 , 1, false, false, false));
                        var damagesource = TensuraDamageSources.sonicBlast(entity);
                        pLivingEntity.m_6469_(sourceWithMP(damagesource, entity, instance), isMastered(instance, entity) ? 300 : 150);
                    }
                }
            }
        }
    }

    /**
     * Hits every living entity within 15 of the caster's bounding box, except spiritual life
     * forms. Each gets the effect and 140 damage if mastered, 80 if not.
     */
    private void soundWave(ManasSkillInstance instance, LivingEntity entity, Level level) {
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_() + (entity.m_20206_() / 2), entity.m_20189_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 5, 1);

        // Only entities that pass m_6084_ are selected here, unlike the beam modes.
        List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15), livingEntity -> !livingEntity.m_7306_(entity) && livingEntity.m_6084_());

        if (!list.isEmpty()) {
            // Mastery is gained only when at least one candidate was found. The cooldown below is
            // set either way.
            addMasteryPoint(instance, entity);
            for (LivingEntity target : list) {
                if (!RaceHelper.isSpiritualLifeForm(target)) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100 , 1, false, false, false));
                    var damagesource = TensuraDamageSources.sonicBlast(entity);
                    target.m_6469_(sourceWithMP(damagesource, entity, instance), isMastered(instance, entity) ? 140 : 80);
                }
            }
        }

        instance.setCoolDown(1);
        ((ServerLevel) level).m_8767_(TensuraParticles.SOUND_GIANT.get(), entity.m_20185_(), entity.m_20186_() + (entity.m_20206_() / 2), entity.m_20189_(), 1, 0, 0, 0, 0);
        ((ServerLevel) level).m_8767_(ParticleTypes.f_123747_, entity.m_20185_(), entity.m_20186_() + (entity.m_20206_() / 2), entity.m_20189_(), 1, 0, 0, 0, 0);
        ((ServerLevel) level).m_8767_(ParticleTypes.f_123813_, entity.m_20185_(), entity.m_20186_() + (entity.m_20206_() / 2), entity.m_20189_(), 1, 0, 0, 0, 0);
    }

    private void mindRequiem(ManasSkillInstance instance, LivingEntity entity, Level level) {
        // Each press adds learning points toward unlocking mode 4 until the counter reaches 100.
        CompoundTag tag = instance.getOrCreateTag();
        int learnPoint = tag.m_128451_("SoulRender");
        if (learnPoint < 100) {
            // The sum may go past 100. The threshold is re-read after the write, so the gold
            // message is sent only on the press that crosses it; later presses skip this block.
            tag.m_128405_("SoulRender", learnPoint + SkillUtils.getEarningLearnPoint(instance, entity, true));
            if (tag.m_128451_("SoulRender") >= 100 && entity instanceof Player player)
                player.m_5661_(Component.m_237110_("tensura.skill.mastery", this.getModeName(4)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
        }

        addMasteryPoint(instance, entity);
        // Cooldown is 3 here, against 1 for the other beam and area modes.
        instance.setCoolDown(3);

        // Unlike sonicBlast, the beam length is fixed at 10 and does not depend on mastery.
        Vec3 target = entity.m_20182_().m_82549_(entity.m_20154_().m_82490_(10));
        Vec3 source = entity.m_20182_().m_82520_(0, 1.6F, 0);

        Vec3 offSetToTarget = target.m_82546_(source);
        Vec3 normalizes = offSetToTarget.m_82541_();

        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 5, 1);

        for (int particleIndex = 1; particleIndex < Mth.m_14107_(offSetToTarget.m_82553_()); particleIndex++) {
            Vec3 particlePos = source.m_82549_(normalizes.m_82490_(particleIndex));

            ((ServerLevel) level).m_8767_(TensuraParticles.SOUND_REQUIEM.get(), particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0, 0, 0, 0);

            // Boxes are grown by 3 instead of 2, so the search at each step covers a 7×7×7 region.
            var aabb = new AABB(new BlockPos(particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_)).m_82400_(3);
            List<LivingEntity> livingEntityList = level.m_6443_(LivingEntity.class, aabb, (entityData) -> !entityData.m_7306_(entity));

            if (!livingEntityList.isEmpty()) {
                // Spiritual life forms are not skipped here.
                for (LivingEntity living : livingEntityList) {
                    living.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100 , 1, false, false, false));
                    var damagesource = TensuraDamageSources.mindRequiem(entity);
                    // The 200 direct spiritual damage follows only when the 500-damage call
                    // returns true.
                    if (living.m_6469_(sourceWithMP(damagesource, entity, instance), 500)) {
                        DamageSourceHelper.directSpiritualHurt(living, entity, 200);
                    }
                }
            }
        }
    }
    private void soulRender(ManasSkillInstance instance, LivingEntity entity, Level level) {
        // The cooldown of 10 is the longest of the four modes.
        addMasteryPoint(instance, entity);
        instance.setCoolDown(10);
        Vec3 source = entity.m_20182_().m_82520_(0.0, 1.6, 0.0);
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 5, 1);
        // The search radius is 20 around the bounding box, and only entities passing m_6084_ are
        // kept.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(20), e -> !e.m_7306_(entity) && e.m_6084_());

        for (LivingEntity target : targets) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 1, false, false, false));
            var damageSource = TensuraDamageSources.mindRequiem(entity);
            // As in mindRequiem, the extra 300 spiritual damage depends on the 900-damage call
            // returning true.
            if (target.m_6469_(sourceWithMP(damageSource, entity, instance), 900)) {
                DamageSourceHelper.directSpiritualHurt(target, entity, 300);
            }
        }
        // Particles are spawned only when the level is not client-side. The damage loop above runs
        // regardless.
        if (!level.f_46443_) {
            ServerLevel serverLevel = (ServerLevel) level;
            // ring of particles on a sphere of radius 10 around the caster
            for (int i = 0; i < 360; i += 10) {
                // There are 36 yaw steps (0 to 350 by 10) and 7 pitch steps (-45 to 45 by 15),
                // giving 252 particles per press.
                for (int j = -45; j <= 45; j += 15) {
                    double rad = Math.toRadians(i);
                    double pitch = Math.toRadians(j);
                    double x = Math.cos(rad) * Math.cos(pitch);
                    double y = Math.sin(pitch);
                    double z = Math.sin(rad) * Math.cos(pitch);
                    // The vector from cos and sin is already unit length, since cos²p·(cos²r +
                    // sin²r) + sin²p = 1. Normalising keeps it unchanged before it is scaled to
                    // 10.
                    Vec3 dir = new Vec3(x, y, z).m_82541_();
                    Vec3 pos = source.m_82549_(dir.m_82490_(10));
                    serverLevel.m_8767_(TensuraParticles.SOUND_REQUIEM.get(), pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
                }
            }
        }
    }
}
