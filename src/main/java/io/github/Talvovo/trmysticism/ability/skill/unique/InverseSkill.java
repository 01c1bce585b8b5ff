/*
 * Implements a two-mode unique skill. A press runs maliceExchange in mode 1 or redirect in mode 2,
 * but only when SkillHelper.outOfMagicule does not report a shortage, and nextMode flips between
 * those two modes. maliceExchange moves harmful effects into a list kept in the instance tag under
 * "SavedEffects" and later applies that list to the user or a target, so the tag carries state
 * from one press to the next. While the skill is toggled, onBeingDamaged cancels qualifying
 * attacks and hits the attacker back instead. onTick and redirect share the same position swap:
 * onTick picks the farthest living entity nearby, and redirect picks the entity being aimed at.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.effect.template.MobEffectHelper;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import io.github.Talvovo.trmysticism.registry.particles.MysticismParticles;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class InverseSkill extends Skill {
    public InverseSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism","textures/skill/unique/inverse.png");
    }
    @Override
    public int modes() {
        return 2;
    }

    @Override
    public Component getModeName(int mode) {
        // Modes are numbered from 1, so any other value falls to the default branch.
        MutableComponent component;
        switch (mode) {
            case 1 -> component = Component.m_237115_("trmysticism.skill.mode.inverse.malice_exchange");
            case 2 -> component = Component.m_237115_("trmysticism.skill.mode.inverse.redirect");
            default -> component = Component.m_237119_();
        }
        return component;
    }

    @Override
    public double getObtainingEpCost() {
        return 60000;
    }

    /**
     * The reverse flag is ignored, since with two modes both directions give the same result: 1
     * goes to 2, and 2 or an unset 0 goes to 1.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        return (instance.getMode() == 1)? 2 : 1 ;
    }

    /**
     * Returns true only while m_21223_ is below a quarter of m_21233_ and the instance is both
     * mastered and toggled. For example, with m_21233_ at 40 the limit is 10.0, so 9.5 passes and
     * 10.0 does not.
     */
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return entity.m_21223_() < (entity.m_21233_() / 4f) && instance.isMastered(entity) && instance.isToggled();
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return instance.getMastery() >= 0;
    }

    /**
     * Requires the toggle and a source for which m_19387_ is true; onBeingDamaged makes its other
     * checks only after this one passes.
     */
    public static boolean hasFullCounter(ManasSkillInstance instance, LivingAttackEvent event) {
        DamageSource damageSource = event.getSource();
        return instance.isToggled() && damageSource.m_19387_();
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {

        // Nothing runs when outOfMagicule returns true, and a mode other than 1 or 2 falls through
        // the switch with no effect.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            switch (instance.getMode()) {
                case 1 -> maliceExchange(instance,entity);
                case 2 -> redirect(instance,entity);
            }
        }
    }
    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();
        if (hasFullCounter(instance,event)) {
                DamageSource damageSource = event.getSource();
                // Sources where m_19378_ is true or m_7640_ is null hit normally, and the event
                // stays uncancelled.
                if (!damageSource.m_19378_() && damageSource.m_7640_() != null) {
                    if(damageSource instanceof TensuraDamageSource source) {
                        // A TensuraDamageSource whose ignoreBarrier is 1.0 or more gets through
                        // without a counter.
                        if (source.getIgnoreBarrier() >= 1.0f) {
                            return;
                        }else if (SkillUtils.hasSkill(event.getSource().m_7639_(), UniqueSkills.INVERSE.get())) {
                            return;
                        }
                    }
                    // The attacker is read through m_7639_, which can be null even though m_7640_
                    // was not. In that case no damage is returned, but the hit is still cancelled
                    // below.
                    Entity sourceEntity = event.getSource().m_7639_();
                    if (sourceEntity != null) {
                        sourceEntity.f_19802_ = 0;
                        // The returned hit uses the source converted by turnTensura with the
                        // holder passed in, at the incoming amount, doubled when mastered. For
                        // example, an 8.0 attack comes back as 16.0.
                        sourceEntity.m_6469_(DamageSourceHelper.turnTensura(event.getSource(), entity), event.getAmount() * (instance.isMastered(entity)? 2:1));
                    }
                    // Cancelling the LivingAttackEvent means the holder takes none of the incoming
                    // damage.
                    event.setCanceled(true);
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, MysticismParticles.DARK_BLUE_LIGHTNING_SPARK.get());
                    TensuraParticleHelper.spawnServerParticles(
                            entity.f_19853_, MysticismParticles.DARK_BLUE_LIGHTNING_SPARK.get(),
                            entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    entity.m_9236_().m_6263_((Player)null,
                            entity.m_20185_(),
                            entity.m_20186_(),
                            entity.m_20189_(),
                            SoundEvents.f_11862_,
                            SoundSource.PLAYERS, 1.0F, 1.0F);
                }
        }
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Scans the entities that m_45933_ returns for m_20191_().m_82400_(40) and keeps the
        // living one, other than the user, with the largest squared distance. Comparing squares
        // avoids square roots, and starting from 0.0 means an entity at exactly the user's
        // position is never picked. For example, at squared distances 25 and 900 the second
        // entity, 30 blocks away, wins.
        Level level = entity.m_9236_();
        double maxDistance = 40.0D;
        Entity farthestEntity = null;
        double maxDistSquared = 0.0D;
        for (Entity e : level.m_45933_(entity, entity.m_20191_().m_82400_(maxDistance))) {
            if (e instanceof LivingEntity && e != entity) {
                double distanceSquared = entity.m_20280_(e);
                if (distanceSquared > maxDistSquared) {
                    maxDistSquared = distanceSquared;
                    farthestEntity = e;
                }
            }
        }
        // The search runs on every call, but the swap happens only when the skill is off cooldown
        // and an entity was found. Each swap grants a mastery point and then sets a cooldown of
        // 120.
        if(!instance.onCoolDown() && farthestEntity != null) {
            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            addMasteryPoint(instance, entity);

            // Both positions are captured before either entity moves, so each one lands where the
            // other started rather than at a point already changed by the first move.
            Vec3 targetPos = farthestEntity.m_20182_();
            Vec3 userPos = entity.m_20182_();
            farthestEntity.m_183634_();
            farthestEntity.m_19877_();
            farthestEntity.m_146884_(userPos);
            farthestEntity.f_19812_ = true;
            farthestEntity.f_19864_ = true;
            entity.m_183634_();
            entity.m_19877_();
            entity.m_20219_(targetPos);
            entity.f_19812_ = true;
            entity.f_19864_ = true;
            TensuraParticleHelper.addServerParticlesAroundSelf(farthestEntity, ParticleTypes.f_123760_, 1.0);
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
            TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123760_, 1.0);
            level.m_6263_(null, farthestEntity.m_20185_(), farthestEntity.m_20186_(), farthestEntity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
            instance.setCoolDown(120);
        }
    }
    public void maliceExchange(ManasSkillInstance instance, LivingEntity entity){
        // SavedEffects acts as a single slot. A press either empties it onto someone or, when it
        // is empty, fills it by stripping harmful effects, never both.
        CompoundTag skillTag = instance.getOrCreateTag();
        List<MobEffectInstance> savedEffects = new ArrayList<>();
        if (skillTag.m_128425_("SavedEffects", 9)) {  // 9 = tipo lista
            ListTag savedEffectsTag = skillTag.m_128437_("SavedEffects", 10);  // 10 = tipo compound
            for (int i = 0; i < savedEffectsTag.size(); i++) {
                CompoundTag effectTag = savedEffectsTag.m_128728_(i);
                // Entries that fail to load come back null and are dropped.
                MobEffectInstance effectInstance = MobEffectInstance.m_19560_(effectTag);
                if (effectInstance != null) {
                    savedEffects.add(effectInstance);
                }
            }
        }
        // When m_6144_ is true, the exchange works on the user instead of a target, and no target
        // lookup happens.
        if (entity.m_6144_()) {
            if (!savedEffects.isEmpty()) {
                for (MobEffectInstance effect : savedEffects) {
                    // Each saved effect is applied as a fresh copy, and this giving branch sets no
                    // cooldown.
                    entity.m_7292_(new MobEffectInstance(effect));
                }
                savedEffects.clear();
                skillTag.m_128473_("SavedEffects");
                entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                // Harmful effects are collected into a separate list first, so the removal loop
                // does not iterate the entity's own effect collection while changing it.
                List<MobEffectInstance> playerHarmfulEffects = entity.m_21220_().stream()
                        .filter(effect -> !effect.m_19544_().m_19486_()) // Filtra solo efectos perjudiciales
                        .collect(Collectors.toList());

                if (!playerHarmfulEffects.isEmpty()) {
                    for (MobEffectInstance effect : playerHarmfulEffects) {
                        entity.m_21195_(effect.m_19544_());
                        // savedEffects is known to be empty here, so the list written below holds
                        // only the effects just removed and replaces the tag entry.
                        savedEffects.add(new MobEffectInstance(effect));
                    }
                    ListTag effectsToSave = new ListTag();
                    for (MobEffectInstance effect : savedEffects) {
                        CompoundTag effectTag = new CompoundTag();
                        effect.m_19555_(effectTag);
                        effectsToSave.add(effectTag);
                    }
                    skillTag.m_128365_("SavedEffects", effectsToSave);
                    entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    if(entity instanceof Player){
                        ((Player) entity).m_5661_(Component.m_237115_("trmysticism.skill.malice_exchange.target_harmful_effects_saved").m_130940_(ChatFormatting.RED), true);
                    }
                    // The cooldown is 5 when mastered and 10 otherwise, and it is set only when
                    // something was stored.
                    instance.setCoolDown(instance.isMastered(entity)? 5:10);
                }else if(entity instanceof Player){
                    ((Player) entity).m_5661_(Component.m_237115_("trmysticism.skill.malice_exchange.no_harmful_effects").m_130940_(ChatFormatting.RED), true);
                }
            }
            return;
        }

        // Without a target the press ends with a message and leaves the slot unchanged.
        LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0, 0.5, true, true);
        if (target == null) {
            if(entity instanceof Player){
                ((Player) entity).m_5661_(Component.m_237115_("trmysticism.skill.malice_exchange.no_target").m_130940_(ChatFormatting.RED), true);
            }
            return;
        }

        // Saved effects go to the target and the slot is cleared, with no cooldown, so a full
        // cycle runs take, cooldown, then give. For example, a target with two harmful effects
        // loses both, and the next press on another target applies copies of both and empties
        // SavedEffects.
        if (!savedEffects.isEmpty()) {
            for (MobEffectInstance effect : savedEffects) {
                target.m_7292_(new MobEffectInstance(effect));
            }
            savedEffects.clear();
            skillTag.m_128473_("SavedEffects");
            entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
            if(entity instanceof Player){
                ((Player) entity).m_5661_(Component.m_237115_("trmysticism.skill.malice_exchange.saved_effects_applied").m_130940_(ChatFormatting.GREEN), true);
            }
        } else {
            List<MobEffectInstance> harmfulEffects = target.m_21220_().stream()
                    .filter(effect -> !effect.m_19544_().m_19486_()) // Filtra solo efectos perjudiciales
                    .collect(Collectors.toList());

            if (!harmfulEffects.isEmpty()) {
                for (MobEffectInstance effect : harmfulEffects) {
                    target.m_21195_(effect.m_19544_());
                    savedEffects.add(new MobEffectInstance(effect));
                }
                ListTag effectsToSave = new ListTag();
                for (MobEffectInstance effect : savedEffects) {
                    CompoundTag effectTag = new CompoundTag();
                    effect.m_19555_(effectTag);
                    effectsToSave.add(effectTag);
                }
                skillTag.m_128365_("SavedEffects", effectsToSave);
                entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
                if(entity instanceof Player){
                    ((Player) entity).m_5661_(Component.m_237115_("trmysticism.skill.malice_exchange.target_harmful_effects_saved").m_130940_(ChatFormatting.RED), true);
                }
                instance.setCoolDown(instance.isMastered(entity)? 5:10);
            }else if(entity instanceof Player){
                ((Player) entity).m_5661_(Component.m_237115_("trmysticism.skill.malice_exchange.no_harmful_effects").m_130940_(ChatFormatting.RED), true);
            }
        }
    }
    /**
     * Swaps the user with the entity being aimed at, using the same steps as onTick, but sets no
     * cooldown, so only magicules limit how often it runs.
     */
    public void redirect(ManasSkillInstance instance, LivingEntity entity){
        Level level = entity.m_9236_();
        // While noTeleportation holds, players get the spatial blockade message and nothing moves.
        if (MobEffectHelper.noTeleportation(entity)) {
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237115_("tensura.skill.spatial_blockade").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),true);
            }
            return;
        }
        Entity target = SkillHelper.getTargetingEntity(entity,30.0D,0.2,false,false);
        // Returning early when there is no target also skips the mastery point.
        if (target == null) return;
        entity.m_21011_(InteractionHand.MAIN_HAND, true);
        addMasteryPoint(instance, entity);
        // Positions are copied into new Vec3 objects before either entity moves, so each one lands
        // on the other's starting point.
        Vec3 targetPos = new Vec3(target.m_20182_().m_7096_(),target.m_20182_().m_7098_(),target.m_20182_().m_7094_());
        Vec3 userPos = new Vec3(entity.m_20182_().m_7096_(),entity.m_20182_().m_7098_(),entity.m_20182_().m_7094_());

        target.m_183634_();
        target.m_19877_();
        target.m_146884_(userPos);
        target.f_19812_ = true;
        target.f_19864_ = true;
        entity.m_183634_();
        entity.m_19877_();
        entity.m_20219_(targetPos);
        entity.f_19812_ = true;
        entity.f_19864_ = true;
        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123760_, 1.0);
        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123760_, 1.0);
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

}
