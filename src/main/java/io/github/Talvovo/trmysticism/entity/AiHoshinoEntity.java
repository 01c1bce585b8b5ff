/*
 * Defines an otherworlder NPC built around the Captivator unique skill. The static setAttributes
 * supplies its base attributes, and m_8099_ registers its movement, combat and targeting goals,
 * with CaptivatorAttackGoal among the priority-3 combat goals. While the entity holds a usable
 * Captivator, read through getCaptivator, that goal places MIND_CONTROL on eligible living things
 * within 10 blocks on each tick and strikes controlled ones in reach. Spawning runs m_213945_
 * except for bucket spawns, and rendering uses one fixed texture.
 */
package io.github.Talvovo.trmysticism.entity;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.intrinsic.CharmSkill;
import com.github.manasmods.tensura.api.entity.ai.CrossbowAttackGoal;
import com.github.manasmods.tensura.api.entity.ai.WanderingFollowOwnerGoal;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.entity.human.IOtherworlder;
import com.github.manasmods.tensura.entity.human.OtherworlderEntity;
import com.github.manasmods.tensura.entity.template.HumanoidNPCEntity;
import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NonTameRandomTargetGoal;
import net.minecraft.world.entity.ai.goal.target.ResetUniversalAngerTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.ForgeMod;

public class AiHoshinoEntity extends OtherworlderEntity {
    public AiHoshinoEntity(EntityType<? extends AiHoshinoEntity> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.f_21364_ = 100;
        this.f_19793_ = 1.0F;

    }

    public static AttributeSupplier setAttributes() {
        // Starts from Mob.m_21552_() and sets seven values, including 100.0 for f_22276_, 0.25 for
        // f_22279_, 1.0 swim speed and 2.0 attack range. m_22265_ then builds the supplier.
        return Mob.m_21552_().m_22268_(Attributes.f_22284_, 0.0).m_22268_(Attributes.f_22281_, 10.0).m_22268_(Attributes.f_22276_, 100.0).m_22268_(Attributes.f_22279_, 0.25).m_22268_(Attributes.f_22277_, 32.0).m_22268_(ForgeMod.SWIM_SPEED.get(), 1.0).m_22268_(ForgeMod.ATTACK_RANGE.get(),2.0F).m_22265_();
    }

    protected void m_8099_() {
        // Lower numbers take precedence within each goal selector. The four combat goals share
        // priority 3, and following, strolling and looking sit below them.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
        this.f_21345_.m_25352_(2, new HumanoidNPCEntity.EatingItemGoal(this, (entity) -> this.shouldHeal(), 3.0F));
        this.f_21345_.m_25352_(3, new CrossbowAttackGoal(this, 1.2, 20.0F));
        this.f_21345_.m_25352_(3, new RangedBowAttackGoal(this, 1.0, 20, 20.0F));
        this.f_21345_.m_25352_(3, new HumanoidNPCEntity.SpearTypeAttackGoal(this, 1.0, 20, 20.0F));
        this.f_21345_.m_25352_(3, new CaptivatorAttackGoal(this));
        this.f_21345_.m_25352_(4, new WanderingFollowOwnerGoal(this, 1.5, 10.0F, 5.0F, false));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.2));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21346_.m_25352_(1, new TensuraTamableEntity.TensuraOwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new TensuraTamableEntity.TensuraOwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, (new TensuraTamableEntity.TensuraHurtByTargetGoal(this, new Class[]{AiHoshinoEntity.class})).m_26044_(new Class[0]));
        // Priorities 6 and 5 are registered out of order, but the numbers, not the call order,
        // decide which wins. Prey tagged OTHERWORLDER_PREY at 5 therefore ranks above players
        // approved by shouldAttackPlayer at 6.
        this.f_21346_.m_25352_(6, new NearestAttackableTargetGoal(this, Player.class, false, (target) -> {
            return ((IOtherworlder)this).shouldAttackPlayer((LivingEntity) target);
        }));
        this.f_21346_.m_25352_(5, new NonTameRandomTargetGoal(this, LivingEntity.class, false, (entity) -> {
            return ((LivingEntity) entity).m_6095_().m_204039_(TensuraTags.EntityTypes.OTHERWORLDER_PREY);
        }));

        this.f_21346_.m_25352_(8, new ResetUniversalAngerTargetGoal(this, true));
    }

    public List<ManasSkill> getUniqueSkills() {
        return List.of((ManasSkill) UniqueSkills.CAPTIVATOR.get());
    }

    @Nullable
    private ManasSkillInstance getCaptivator() {
        // Returns null when the skill is absent or when canInteractSkill rejects this entity, so
        // callers need only a null check to know the Captivator is usable now.
        Optional<ManasSkillInstance> skill = SkillAPI.getSkillsFrom(this).getSkill((ManasSkill)UniqueSkills.CAPTIVATOR.get());
        if (skill.isEmpty()) {
            return null;
        } else {
            return !((ManasSkillInstance)skill.get()).canInteractSkill(this) ? null : (ManasSkillInstance)skill.get();
        }
    }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor pLevel, DifficultyInstance pDifficulty, MobSpawnType pReason, @Nullable SpawnGroupData pSpawnData, @Nullable CompoundTag pDataTag) {
        // m_213945_ runs with the entity's random source and difficulty for every spawn reason
        // except BUCKET. super.m_6518_ is always called afterward, and its result is returned.
        if (!pReason.equals(MobSpawnType.BUCKET)) {
            this.m_213945_(this.f_19796_, pDifficulty);
        }

        return super.m_6518_(pLevel, pDifficulty, pReason, pSpawnData, pDataTag);
    }

    /**
     * Acts only while m_5448_ returns a target, playing the sound once per call before searching a
     * 10-block inflation of the bounding box. Unlike CaptivatorAttackGoal, it skips RAMPAGE
     * holders, requires canMindControl with no exception for players, and does not filter out
     * entities for which m_21830_ or m_7307_ holds.
     */
    private void mindControlSurrounding() {
        LivingEntity livingTarget = this.m_5448_();
        if (livingTarget != null) {
            this.f_19853_.m_6263_((Player)null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11733_, SoundSource.PLAYERS, 1.0F, 1.0F);
            List<LivingEntity> entities = this.f_19853_.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(10.0), (entity) -> {
                return !entity.m_7306_(this) && entity.m_6084_();
            });
            if (!entities.isEmpty()) {
                for (LivingEntity target : entities) {
                    if (CharmSkill.canMindControl(target, this.f_19853_, true) && !target.m_21023_(TensuraMobEffects.RAMPAGE.get()) && !RaceHelper.isSpiritualLifeForm(target) && !SkillUtils.isSkillToggled(target, (ManasSkill) ResistanceSkills.SPIRITUAL_ATTACK_NULLIFICATION.get()) && !target.m_21023_(TensuraMobEffects.MIND_CONTROL.get())) {
                        // Each qualifying entity gets 100 ticks of MIND_CONTROL at amplifier 0.
                        // The earlier check for an existing MIND_CONTROL keeps a running effect
                        // from being restarted.
                        target.m_7292_(new MobEffectInstance(TensuraMobEffects.MIND_CONTROL.get(), 100, 0));
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123798_);
                    }
                }
            }
        }

    }

    public ResourceLocation getTextureLocation() {
        return new ResourceLocation("trmysticism", "textures/entity/otherworlder/ai_hoshino.png");
    }



    /**
     * A non-static inner goal. It passes the enclosing AiHoshinoEntity.this to the parent and
     * keeps the constructor argument in entity, which all later checks use.
     */
    public class CaptivatorAttackGoal extends HumanoidNPCEntity.NPCMeleeAttackGoal {
        public final AiHoshinoEntity entity;

        public CaptivatorAttackGoal(AiHoshinoEntity entity) {
            super(AiHoshinoEntity.this, entity, 1.5D, true);
            this.entity = entity;
        }

        /**
         * The parent melee tick runs first on every call. The Captivator check guards only the
         * mind-control sweep and the extra strikes that follow.
         */
        public void m_8037_() {
            super.m_8037_();
            if (entity.getCaptivator() == null) {
                return;
            }
            // Candidates exclude the entity itself, dead entities, and any entity for which
            // m_21830_ or m_7307_ returns true.
            List<LivingEntity> nearbyEntities = this.entity.f_19853_.m_6443_(LivingEntity.class, this.entity.m_20191_().m_82400_(10.0), (e) -> !e.m_7306_(this.entity) && e.m_6084_() && !this.entity.m_21830_(e) && !this.entity.m_7307_(e));
            for (LivingEntity target : nearbyEntities) {
                // Players skip the canMindControl test but still face the existing-effect,
                // spiritual-life-form and SPIRITUAL_ATTACK_NULLIFICATION checks. The effect lasts
                // 100 ticks at amplifier 0 and goes through checkThenAddEffectSource with this
                // entity as the source.
                if ((CharmSkill.canMindControl(target, this.entity.f_19853_, true) || target instanceof Player) && !target.m_21023_(TensuraMobEffects.MIND_CONTROL.get()) && !RaceHelper.isSpiritualLifeForm(target) && !SkillUtils.isSkillToggled(target, (ManasSkill)ResistanceSkills.SPIRITUAL_ATTACK_NULLIFICATION.get())) {
                    SkillHelper.checkThenAddEffectSource(target, this.entity, TensuraMobEffects.MIND_CONTROL.get(), 100, 0, false, false, true, true);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123798_);
                }

                // Runs after the application step, so a target controlled in this same pass can
                // already be struck. The strike needs m_25564_() to be true and m_20280_ to be
                // within m_6639_ for that target. m_25563_ is called before m_7327_ and the
                // main-hand swing.
                if (target.m_21023_(TensuraMobEffects.MIND_CONTROL.get()) && this.m_25564_() && this.entity.m_20280_(target) <= this.m_6639_(target)) {
                    this.m_25563_();
                    this.entity.m_7327_(target);
                    this.entity.m_21011_(InteractionHand.MAIN_HAND, true);
                }
            }
        }
    }
}
