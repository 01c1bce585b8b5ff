/*
 * Defines an ultimate skill that, while toggled, keeps three sense effects on its user, summons a
 * barrier entity and cancels certain incoming attacks, and offers six modes cycled by nextMode.
 * Modes 1 to 3 are charged attacks: onPressed spawns or resets a projectile and records its entity
 * id and a shared PowerScale in the instance tag, onHeld grows PowerScale and updates the
 * projectile, and onRelease fires or discards it. Modes 4 and 5 strike the entity targeted within
 * 20 blocks on press. Mode 6 opens a menu on press and, on release, pushes the user by a strength
 * built in onHeld or fixed with number keys. Getting the skill is gated by gamerules, a
 * soul-quality count, config and four prerequisite skills, and learning it may remove the
 * prerequisite unique skill.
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
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.menu.SpatialMenu;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.entity.projectile.skill.AntaeusBlueProjectile;
import io.github.Talvovo.trmysticism.entity.projectile.skill.AntaeusPurpleProjectile;
import io.github.Talvovo.trmysticism.entity.projectile.skill.AntaeusRedProjectile;
import io.github.Talvovo.trmysticism.entity.skill.LimitlessBarrierEntity;
import io.github.Talvovo.trmysticism.registry.particles.MysticismParticles;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * The only state the class keeps itself is the constant below; per-use state such as charge,
 * projectile ids and scale is kept in each instance's tag.
 */
public class AntaeusSkill extends Skill {
    /**
     * Key handed to ThoughtAccelerationSkill.onToggle on both toggle on and toggle off, so the two
     * calls pair up under one identifier.
     */
    protected static final UUID ACCELERATION = UUID.fromString("3f5b17d6-ecfd-4f97-b7c1-d3e4f9eb8574");
    public AntaeusSkill() {
        super(Skill.SkillType.ULTIMATE);
    }
    @Override
    public ResourceLocation getSkillIcon(){
        return new ResourceLocation("trmysticism","textures/skill/ultimate/antaeus.png");
    }
    @Override
    public int getMaxMastery(){
        return 2000;
    }
    @Override
    public double getObtainingEpCost() {
        // EP threshold for obtaining the skill; meetEPRequirement below adds the further checks.
        return 600000F;
    }
    @Override
    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }



    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Reports tickable only while toggled; onTick repeats the same check itself.
        return (instance.isToggled());
    }
    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if(instance.isToggled() ){
            // Each effect is given a 200-tick duration on every tick while toggled, so it stays
            // topped up and ends at most 200 ticks after the skill is turned off. Presence sense
            // uses amplifier 1 and the other two use amplifier 0, and all three pass false for the
            // ambient, visible and icon flags.
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(),200,1,false,false,false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.HEAT_SENSE.get(),200, 0, false, false,false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(),200, 0, false, false,false));
        }
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // The unique skill this ultimate replaces when LOSE_UNIQUE_ON_UPGRADE is on.
        Skill previousSkill = UniqueSkills.OPPRESSOR.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage =  SkillAPI.getSkillsFrom(entity);
        // If the entity already holds this skill, nothing below runs: the soul-quality count is
        // not raised again and no skill is removed.
        if(SkillUtils.hasSkill(entity,currentSkill))
            return;
        if (entity instanceof Player player) {

            // In soul-quality mode each newly learned ultimate raises the player's ultimate count
            // by one, and meetEPRequirement compares that count against soul quality. If the
            // capability is absent, the count is left unchanged.
            if(entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)){
                MysticismPlayerCapability.getFrom((Player) entity).ifPresent((e) -> {
                    int currentUltimates = e.getCurrentUltimates();
                    e.setCurrentUltimates(currentUltimates + 1);
                });
            }

            // The prerequisite is removed only when this gamerule is on; the count above has
            // already been updated either way.
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)){return;}
                // Players for whom m_7500_ is true keep the prerequisite.
                if(player.m_7500_())
                    return;
                // Temporary copies of this skill never cost the holder the prerequisite. The chat
                // message is sent whenever this block runs, even if the prerequisite was already
                // gone.
                if ((instance.getMastery() >= 0) && !instance.isTemporarySkill()) {
                if(storage.getSkill((TensuraSkill) previousSkill).isPresent()){
                    storage.forgetSkill((TensuraSkill) previousSkill);
                }
                player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", new Object[]{previousSkill.getName(), currentSkill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            }
    }
    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        // Slotting is allowed only for skill ids that UltimateUtils.insideConfig accepts.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // Needs both the config check and the parent's own conditions.
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity){
        // Starts the thought-acceleration handling under ACCELERATION, then spawns one barrier
        // built with this entity; onToggleOff later finds barriers by that owner. Each toggle on
        // adds a new barrier.
        ThoughtAccelerationSkill.onToggle(instance,entity,ACCELERATION,true);
        Level level = entity.m_9236_();
            LimitlessBarrierEntity barrier = new LimitlessBarrierEntity(level, entity);
            level.m_7967_(barrier);
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // Soul-quality limit: the skill can't be obtained once the player's ultimate count has
        // reached their soul quality. Both holders start at 0, so a player without the capability
        // reads 0 >= 0 and is refused.
        if(entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)){
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom((Player) entity).ifPresent((e) -> {
                soulQuality.set(e.getSoulQuality());
                currentUltimates.set(e.getCurrentUltimates());
            });
            if(currentUltimates.get()>=soulQuality.get()){
                return false;
            }
        }


        // The remaining checks run in order, and the first failure returns false: the acquisition
        // gamerule, then whether this skill's id is listed as obtainable, then the evolution check
        // over the four required skills.
        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)){return false;}
        // createDefaultInstance is used here only to get this skill's id.
        ResourceLocation skillId = createDefaultInstance().getSkillId();
        if(!UltimateUtils.obtainableUltimates(skillId)){return false;}
        // OPPRESSOR is both a requirement here and the skill removed in onLearnSkill.
        List<TensuraSkill> requiredSkills = List.of(UniqueSkills.OPPRESSOR.get(), ExtraSkills.GRAVITY_DOMINATION.get(),CommonSkills.GRAVITY_FIELD.get(), CommonSkills.RANGED_BARRIER.get());
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);

    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Per-mode cost: red, blue and bleve 125000, hollow purple 500000, all others 0. onRelease
        // multiplies it by the charged power, so a red shot at power 10 costs 1250000 and a purple
        // at power 10 costs 5000000. Mode 4 uses the fixed amounts in onPressed instead, and mode
        // 6 is 0 here.
        return (switch (instance.getMode()){
            case 1,2,5 -> 125000;
            case 3 -> 500000;
            default -> 0;
        });
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        // An attack that another handler has already canceled is left alone.
        if(event.isCanceled())
            return;
        // Protection applies only while the skill is toggled on.
        if(!instance.isToggled())
            return;
        // Cancels attacks whose source satisfies m_146707_, or satisfies m_19360_ without
        // m_19387_; every other source goes through.
        if(event.getSource().m_146707_()){
            event.setCanceled(true);
        }
        else if (event.getSource().m_19360_() && !event.getSource().m_19387_()){
            event.setCanceled(true);
        }
    }

    @Override
    public int modes() {
        // Six modes, numbered 1 to 6 as in every switch in this class; mode 0 falls to the default
        // branches.
        return 6;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Reverse runs the forward cycle backwards: 1 goes to 6, and 4 goes back to 3 only when
        // mastered, otherwise to 2. Mode 0 stays 0.
        if(reverse){
            return switch (instance.getMode()){
                case 1 -> 6;
                case 2 -> 1;
                case 3 -> 2;
                case 4 -> instance.isMastered(entity) ? 3 : 2;
                case 5 -> 4;
                case 6 -> 5;
                default -> 0;
            };
        }
        // Forward runs 1, 2, then 3 only when mastered (otherwise straight to 4), then 5, 6 and
        // back to 1 through the default branch. An unmastered instance never enters hollow purple
        // from either direction, though one already on 3 moves on normally.
        return switch (instance.getMode()){
            case 1 -> 2;
            case 2 -> instance.isMastered(entity) ? 3 : 4;
            case 3 -> 4;
            case 4 -> 5;
            case 5 -> 6;
            default -> 1;
        };
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }
    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Undoes the thought acceleration under the same key before the barriers are removed.
        ThoughtAccelerationSkill.onToggle(instance,entity,ACCELERATION,false);
        if(entity.f_19853_ instanceof ServerLevel serverLevel){
            // On a server level only, every LimitlessBarrierEntity whose owner equals this entity
            // inside its m_20191_ box grown by 50 is removed; a barrier of its own that lies
            // farther out is not found here.
            serverLevel.m_45976_(LimitlessBarrierEntity.class, entity.m_20191_().m_82400_(50)).stream().filter(barrier -> barrier.getOwner() != null && barrier.getOwner().equals(entity)).forEach(Entity::m_146870_);
        }
    }

    @Override
    public Component getModeName(int mode) {
        // Each name is a translation key; any number outside 1 to 6 gives the empty component.
        return switch (mode) {
            case 1 -> Component.m_237115_("trmysticism.skill.mode.antaeus.repel_red") ;
            case 2 -> Component.m_237115_("trmysticism.skill.mode.antaeus.attract_blue");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.antaeus.hollow_purple");
            case 4 -> Component.m_237115_("trmysticism.skill.mode.antaeus.oppress");
            case 5 -> Component.m_237115_("trmysticism.skill.mode.antaeus.bleve");
            case 6 -> Component.m_237115_("trmysticism.skill.mode.antaeus.flicker");
            default -> Component.m_237119_();
        };
    }
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // The tag is shared by all modes: PowerScale is reused by modes 1 to 3, the three ID keys
        // hold projectile entity ids, and scale and masteryPower belong to mode 6.
        CompoundTag tag = instance.getOrCreateTag();
        // The target is looked up on every press within 20 blocks, whatever the mode. Only modes 4
        // and 5 use it, and it may be null.
        LivingEntity target = (LivingEntity)SkillHelper.getTargetingEntity(LivingEntity.class, entity, 20.0, 0.0, false);

        switch (instance.getMode()){
            case 1 -> {
                // Spawns an uncharged red projectile 4 blocks ahead (size 1.0 gives 4 + (int)0.1 =
                // 4). It stores the projectile's entity id so onHeld and onRelease can find it
                // again, and resets PowerScale so charging starts from 0. Pressing again
                // overwrites RedID with the new projectile's id.
                AntaeusRedProjectile red = new AntaeusRedProjectile(entity.m_9236_(),entity);
                red.f_19794_ = true;
                red.setSpeed(1.5F);
                red.setSize(1.0F);
                red.setSkill(instance);
                red.setLife(400);
                red.m_20242_(true);
            red.m_146884_(getRedPosition(entity, red));
            entity.m_9236_().m_7967_(red);
                tag.m_128405_("RedID",red.m_19879_());
                tag.m_128405_("PowerScale",0);
                instance.markDirty();
            }
            case 2 -> {
                // Same setup as mode 1 for the blue projectile, stored under BlueID.
                AntaeusBlueProjectile blue = new AntaeusBlueProjectile(entity.m_9236_(),entity);
                blue.f_19794_ = true;
                blue.setSpeed(1.5F);
                blue.setSize(1.0F);
                blue.setSkill(instance);
                blue.setLife(400);
                blue.m_20242_(true);
                blue.m_146884_(getBluePosition(entity, blue));
                entity.m_9236_().m_7967_(blue);
                tag.m_128405_("BlueID",blue.m_19879_());
                tag.m_128405_("PowerScale",0);
                instance.markDirty();
            }
            case 3 -> {
                // No projectile is made yet: purple is created by onHeld once charge reaches power
                // 5. Zeroing PurpleID lets onHeld create a fresh one, because it builds a new
                // projectile only when the stored id is 0.
                tag.m_128405_("PowerScale",0);
                tag.m_128405_("PurpleID",0);
                instance.markDirty();

            }
            case 4 -> {
                // Mode 4 works in two presses: a target without OPPRESSION is marked with it, and
                // a target that already has it takes damage.
                if (target == null) {
                    return;
                }

                // Players whose m_150110_().f_35934_ flag is set are skipped without any cost.
                if (target instanceof Player && ((Player) target).m_150110_().f_35934_) {
                    return;
                }

                if (target.m_21023_(TensuraMobEffects.OPPRESSION.get())) {
                    // Second stage: it costs 1400 magicules and sets a cooldown of 5 when mastered
                    // or 10 otherwise, then deals 500 or 250 damage on the same condition, through
                    // a source built by sourceWithMP. Mastery is checked after the point is added.
                    if (SkillHelper.outOfMagicule(entity, 1400.0)) {
                        return;
                    }

                    instance.addMasteryPoint(entity);
                    instance.setCoolDown(instance.isMastered(entity) ? 5 : 10);
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    target.m_6469_(sourceWithMP(TensuraDamageSources.oppression(entity), entity, instance), instance.isMastered(entity) ? 500.0F : 250.0F);
                    entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);
                } else {
                    // First stage: it costs 300 magicules and applies OPPRESSION for 600 ticks at
                    // amplifier 0. No cooldown is set here, so the damaging press can follow
                    // straight away.
                    if (SkillHelper.outOfMagicule(entity, 300.0)) {
                        return;
                    }

                    instance.addMasteryPoint(entity);
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    DamageSourceHelper.markHurt(target, entity);
                    SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.OPPRESSION.get(), 600, 0, false, false, false, true);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123790_, 1.0);
                    entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }
            case 5 -> {
                // The magicule check uses the instance overload and runs before the target checks,
                // so it is made even when no target is found.
                if(SkillHelper.outOfMagicule(entity, instance)){
                    return;
                }
                if (target == null) {
                    return;
                }
                if (target instanceof Player && ((Player) target).m_150110_().f_35934_) {
                    return;
                }
                // The cooldown is 5 when mastered or 10 otherwise, and the damage is 400 or 200 on
                // the same condition. Both are read after the mastery point is added.
                instance.addMasteryPoint(entity);
                instance.setCoolDown(instance.isMastered(entity) ? 5 : 10);
                if(instance.isMastered(entity)){
                    target.m_6469_(sourceWithMP(TensuraDamageSources.oppressionBleve(entity), entity, instance),400);
                }else{
                    target.m_6469_(sourceWithMP(TensuraDamageSources.oppressionBleve(entity), entity, instance),200);
                }
                entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123812_, 1.0);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                // Adds 2 to the y component of the target's m_20184_ vector, and f_19864_ is set
                // on the target right after.
                target.m_20256_(target.m_20184_().m_82520_(0,2,0));
                target.f_19864_ = true;
            }
            case 6 -> {
                // Mode 6 does anything on press only when m_6047_ is true for the user; onRelease
                // does the reverse and acts only when it is false.
                if(!entity.m_6047_()){
                    return;
                }
                Level level = entity.m_9236_();
                // Only a ServerPlayer gets the menu or a sound. Inside the LABYRINTH dimension the
                // menu is withheld and only a sound plays; elsewhere SpatialMenu opens with a
                // single false boolean written to its extra data.
                if (entity instanceof ServerPlayer serverPlayer) {
                    if (level.m_46472_() == TensuraDimensions.LABYRINTH) {
                        ((ServerPlayer)entity).m_6330_(SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    } else {
                        NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(SpatialMenu::new, Component.m_237119_()), (extra) -> {
                            extra.writeBoolean(false);
                        });
                        ((ServerPlayer)entity).m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }

                // WARPING removal and the cooldown (10 when mastered, 20 otherwise) apply to any
                // entity that got this far, including in the labyrinth where no menu opened.
                entity.m_21195_(TensuraMobEffects.WARPING.get());
                instance.setCoolDown(instance.isMastered(entity) ? 10 : 20);
            }
        }
    }
    @Override
    public void onRespawn(ManasSkillInstance instance, PlayerEvent.PlayerRespawnEvent event) {
        // Unless the respawn follows conquering the End, masteryPower is cleared, so a scale fixed
        // by number key before death no longer stops onHeld from recomputing scale. The scale
        // value itself is left as it was.
        if (!event.isEndConquered()) {
            instance.getOrCreateTag().m_128379_("masteryPower", false);
            instance.markDirty();
        }
    }
    @Override
    public void onNumberKeyPress(ManasSkillInstance instance, Player player, int keyNumber) {
        // Only mastered holders can fix the mode 6 scale by number key, and the keys act in any
        // mode. Key 0 releases a fixed scale and sets it to 10. Any other key fixes it at
        // keyNumber * 10 + 10, so key 3 gives 40 and key 9 gives 100.
        if (instance.isMastered(player)) {
            CompoundTag tag = instance.getOrCreateTag();
            if (keyNumber == 0) {
                // Key 0 with no fixed scale changes nothing and marks nothing dirty.
                if(tag.m_128471_("masteryPower"))
                {tag.m_128379_("masteryPower", false);
                    tag.m_128405_("scale", 10);
            instance.markDirty();}
            } else {
                if(!tag.m_128471_("masteryPower")){tag.m_128379_("masteryPower", true);}
                tag.m_128405_("scale", keyNumber * 10 + 10);
                    instance.markDirty();

            }
        }
    }

    /**
     * Puts the projectile in front of the user: the m_146892_ position plus the m_20154_ vector
     * scaled by 4 + (int)(size / 10), lowered by the smaller of half of m_20206_ and m_20192_ -
     * 0.5. With size 1.0 the distance is 4 + 0 = 4, and because the cast truncates, sizes below 10
     * add nothing.
     */
    private Vec3 getRedPosition(LivingEntity entity, AntaeusRedProjectile red){
        double yOff = Math.min((double)(red.m_20206_() / 2.0F), entity.m_20192_() - 0.5);
        Vec3 look = entity.m_20154_().m_82490_(4 + (int)(red.getSize() / 10.0F));
        return entity.m_146892_().m_82549_(look).m_82520_(0.0, -yOff, 0.0);
    }
    /**
     * Same calculation as getRedPosition, for the blue projectile.
     */
    private Vec3 getBluePosition(LivingEntity entity, AntaeusBlueProjectile blue){
        double yOff = Math.min((double)(blue.m_20206_() / 2.0F), entity.m_20192_() - 0.5);
        Vec3 look = entity.m_20154_().m_82490_(4 + (int)(blue.getSize() / 10.0F));
        return entity.m_146892_().m_82549_(look).m_82520_(0.0, -yOff, 0.0);
    }
    /**
     * Same shape as the other two but with a base distance of 10. Purple sizes run from 5.5 to 6.0
     * in onHeld, so (int)(size / 10) is 0 and the distance stays 10.
     */
    private Vec3 getPurplePosition(LivingEntity entity, AntaeusPurpleProjectile purple){
        double yOff = Math.min((double)(purple.m_20206_() / 2.0F), entity.m_20192_() - 0.5);
        Vec3 look = entity.m_20154_().m_82490_(10 + (int)(purple.getSize() / 10.0F));
        return entity.m_146892_().m_82549_(look).m_82520_(0.0, -yOff, 0.0);
    }
    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Modes 4 and 5 act only on press, so holding returns false at once.
        if((instance.getMode() == 4) || (instance.getMode() == 5)){
            return false;
        } else {
            Entity idEntity;
            Level level = entity.m_9236_();
            CompoundTag tag = instance.getOrCreateTag();
            if (instance.getMode() == 1) {
                // The hold goes on only while outOfMagicule reports false for 2000 on each held
                // tick. Otherwise it stops and the projectile is left in place, not discarded.
                if(SkillHelper.outOfMagicule(entity,2000)){
                    return false;
                }
                // The projectile is found again by the entity id stored in onPressed. If that id
                // no longer resolves to a red projectile, RedID is reset to 0 and the hold ends.
                int id = tag.m_128451_("RedID");
                idEntity = level.m_6815_(id);
                if (idEntity instanceof AntaeusRedProjectile red) {
                    // Charge grows by one every 2 held ticks when mastered (cap 100) or every 3
                    // when not (cap 50). When mastered, full charge takes 200 ticks: 100
                    // increments at ticks 2, 4, ..., 200, of which ticks 100 and 200 also pass the
                    // % 100 check and add a mastery point.
                    int max = instance.isMastered(entity) ? 100 : 50;
                    // The projectile is moved to follow the user on every held tick, whether or
                    // not the charge grows.
                    red.m_146884_(getRedPosition(entity, red));


                    boolean shouldIncrease = instance.isMastered(entity) ? heldTicks % 2 == 0 : heldTicks % 3 == 0;
                    if (heldTicks > 0 && shouldIncrease && tag.m_128451_("PowerScale") < max) {
                        if (heldTicks % 100 == 0) {
                            instance.addMasteryPoint(entity);
                        }

                        tag.m_128405_("PowerScale", tag.m_128451_("PowerScale") + 1);
                        instance.markDirty();
                        // Power is the whole tens of PowerScale, so the projectile's stats change
                        // only at every tenth increment and are not set below 10. Red damage is
                        // 400 per power: PowerScale 57 gives power 5, 2000 damage and an MP cost
                        // of auraCost times 5.
                        int power = tag.m_128451_("PowerScale") / 10;
                        if (power >= 1) {
                            red.setPower(power);
                            red.setMpCost(this.auraCost(entity, instance) * (double)power);
                            red.setSkill(instance);
                            red.setDamage(400.0F * (float) power);
                        }
                    }

                    // The shown figure is PowerScale / 5, so it reads up to 20 when mastered and
                    // 10 otherwise.
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, (ParticleOptions) TensuraParticles.DARK_RED_LIGHTNING_SPARK.get(), 1.0);
                    if (entity instanceof Player) {
                        ((Player)entity).m_5661_(Component.m_237110_("tensura.skill.power_scale", new Object[]{(double)tag.m_128451_("PowerScale") / 5.0}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GREEN)), true);
                    }

                    return true;
                } else {
                    tag.m_128405_("RedID", 0);
                    instance.markDirty();
                    return false;
                }
            } else if (instance.getMode() == 2) {
                if(SkillHelper.outOfMagicule(entity,2000)){
                    return false;
                }
                int id = tag.m_128451_("BlueID");
                idEntity = level.m_6815_(id);
                // Blue charges on the same schedule and caps as red; only its damage differs, at
                // 200 per power, so a mastered full charge gives 2000.
                if (idEntity instanceof AntaeusBlueProjectile blue) {
                    int max = instance.isMastered(entity) ? 100 : 50;
                    blue.m_146884_(getBluePosition(entity,blue));

                    boolean shouldIncrease = instance.isMastered(entity) ? heldTicks % 2 == 0 : heldTicks % 3 == 0;
                    if (heldTicks > 0 && shouldIncrease && tag.m_128451_("PowerScale") < max) {
                        if (heldTicks % 100 == 0) {
                            instance.addMasteryPoint(entity);
                        }

                        tag.m_128405_("PowerScale", tag.m_128451_("PowerScale") + 1);
                        instance.markDirty();
                        int power = tag.m_128451_("PowerScale") / 10;
                        if (power >= 1) {
                            blue.setPower(power);
                            blue.setMpCost(this.auraCost(entity, instance) * (double)power);
                            blue.setSkill(instance);
                            blue.setDamage(200F * (float) power);
                        }
                    }
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, (ParticleOptions)MysticismParticles.DARK_BLUE_LIGHTNING_SPARK.get(), 1.0F);

                    if (entity instanceof Player) {
                        ((Player)entity).m_5661_(Component.m_237110_("tensura.skill.power_scale", new Object[]{(double)tag.m_128451_("PowerScale") / 5.0}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GREEN)), true);
                    }

                    return true;
                } else {
                    tag.m_128405_("BlueID", 0);
                    instance.markDirty();
                    return false;
                }
            } else if (instance.getMode() == 3) {
                // Purple checks 5000 magicules on each held tick and charges by one every 2 ticks
                // up to 100 whatever the mastery, with no mastery points while holding.
                if(SkillHelper.outOfMagicule(entity,5000)){
                    return false;
                }
                int maxPower = 100;
                boolean shouldIncrease = heldTicks % 2 == 0;
                if (heldTicks > 0 && shouldIncrease && tag.m_128451_("PowerScale") < maxPower) {
                    tag.m_128405_("PowerScale", tag.m_128451_("PowerScale") + 1);
                    instance.markDirty();
                }

                // Below power 5 (PowerScale under 50, which takes 100 held ticks from a fresh
                // press) no purple projectile exists, and only the particles and readout run.
                int power = tag.m_128451_("PowerScale") / 10;
                idEntity = level.m_6815_(tag.m_128451_("PurpleID"));
                AntaeusPurpleProjectile purple = null;
                if (power >= 5) {
                    // An existing purple is reused; a new one is built only when PurpleID is 0,
                    // which onPressed sets for a fresh press. If the id is non-zero but no longer
                    // resolves, purple stays null and nothing is updated this tick.
                    if (idEntity instanceof AntaeusPurpleProjectile) {
                        purple = (AntaeusPurpleProjectile)idEntity;
                    } else if (tag.m_128451_("PurpleID") == 0) {
                        purple = new AntaeusPurpleProjectile(level, entity);
                        ((Entity)purple).f_19794_ = true;
                        purple.setSpeed(1.5F);
                        purple.setSize(5.0F);
                        purple.setSkill(instance);
                        purple.setLife(400);
                        purple.m_20242_(true);
                        level.m_7967_(purple);
                        tag.m_128405_("PurpleID", ((Entity)purple).m_19879_());
                        instance.markDirty();
                    }
                    if (purple != null) {
                        // Stats follow power on each tick from 5 to 10: size 5.0 + 0.1 * power
                        // (5.5 to 6.0), damage 1000 per power (5000 to 10000) and MP cost auraCost
                        // times power. The explosion radius is set only when
                        // TensuraGameRules.canSkillGrief allows it.
                        purple.setPower(power);
                        purple.m_146884_(getPurplePosition(entity, purple));
                        purple.setMpCost(this.auraCost(entity, instance) * (double)power);
                        purple.setSkill(instance);
                        purple.setSize(5.0F + 0.1F * (float)power);
                        purple.setDamage(1000.0F * (float) power);
                        if (TensuraGameRules.canSkillGrief(level)) {
                            purple.setExplosionRadius(Math.max(power - 10, 16));
                        }
                    }
                }

                TensuraParticleHelper.addServerParticlesAroundSelf(entity, (ParticleOptions)TensuraParticles.DARK_PURPLE_LIGHTNING_SPARK.get(), 1.0F);

                // Purple's readout divides by 10 rather than 5, so it tops out at 10.
                if (entity instanceof Player) {
                    ((Player)entity).m_5661_(Component.m_237110_("tensura.skill.power_scale", new Object[]{(double)tag.m_128451_("PowerScale") / 10.0F}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GREEN)), true);
                }

                return true;
            } else {
                // Mode 6, and any mode outside 1 to 5, lands here. It records the hold length as
                // scale unless a number key has fixed it, then clamps scale to 100. For example,
                // 37 held ticks give scale 37, shown as 3.7.
                if (!tag.m_128471_("masteryPower")) {
                    tag.m_128405_("scale", heldTicks);
                }

                if (tag.m_128451_("scale") > 100) {
                    tag.m_128405_("scale", 100);
                }

                instance.markDirty();
                if (entity instanceof Player) {
                    ((Player)entity).m_5661_(Component.m_237110_("tensura.skill.power_scale", new Object[]{(double)tag.m_128451_("scale") / 10.0}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GREEN)), true);
                }

                return true;
            }
        }
    }
    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        Level level = entity.m_9236_();
        CompoundTag tag = instance.getOrCreateTag();
        // Nothing happens on release unless isHeld reports true for the entity.
        if (this.isHeld(entity)) {
            Entity idEntity;
            if (instance.getMode() == 1) {
                // Red release: a lost projectile just resets RedID. Otherwise, if m_6047_ is true
                // the projectile is discarded with no sound, and below the threshold it is
                // discarded with a sound.
                int id = tag.m_128451_("RedID");
                idEntity = level.m_6815_(id);
                if (idEntity instanceof AntaeusRedProjectile red) {
                    int power = tag.m_128451_("PowerScale") / 10;
                    if(entity.m_6047_()){
                        red.m_146870_();
                        return;
                    }
                    // Release needs power one below the cap: 9 of the mastered 10, or 4 of the 5
                    // that an unmastered holder's PowerScale cap of 50 gives. Below it the
                    // projectile is discarded with a sound and nothing is fired.
                    if (power < (instance.isMastered(entity) ? 9 : 4)) {
                        red.m_146870_();
                        entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 3.0F, 1.0F);
                        return;
                    }

                    // The full cost is the mode's magiculeCost times power, for example 125000 * 9
                    // = 1125000 at power 9. If outOfMagicule reports true, the charged projectile
                    // is discarded with the same failure sound.
                    double cost = this.magiculeCost(entity, instance) * (double)power;
                    if(SkillHelper.outOfMagicule(entity,cost)){
                        red.m_146870_();
                        entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 3.0F, 1.0F);
                        return;
                    }
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    // Only a full charge of power 10, which needs mastery, earns a point here.
                    if (power >= 10) {
                        this.addMasteryPoint(instance, entity);
                    }
                    // f_19794_ is set back to false before the shot, having been true from spawn
                    // through the whole charge. The stored MP cost is replaced by the cost just
                    // checked.
                    red.f_19794_ = false;
                    red.setMpCost(cost);
                    red.shootFromRot(entity.m_20154_());
                    entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    return;} else {
                    tag.m_128405_("RedID", 0);
                    instance.markDirty();
                    return;
                }
            }
            if (instance.getMode() == 2) {
                int id = tag.m_128451_("BlueID");
                idEntity = level.m_6815_(id);
                if (idEntity instanceof AntaeusBlueProjectile blue) {
                    int power = tag.m_128451_("PowerScale") / 10;
                    if(entity.m_6047_()){
                        blue.m_146870_();
                        return;
                    }
                    // Uses the same thresholds as the red branch above.
                    if (power < (instance.isMastered(entity) ? 9 : 4)) {
                        blue.m_146870_();
                        entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 3.0F, 1.0F);
                        return;
                    }

                    // Same cost rule as red: 125000 per power.
                    double cost = this.magiculeCost(entity, instance) * (double)power;
                    if(SkillHelper.outOfMagicule(entity,cost)){
                        blue.m_146870_();
                        entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 3.0F, 1.0F);
                        return;
                    }
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    if (power >= 10) {
                        this.addMasteryPoint(instance, entity);
                    }
                    blue.f_19794_ = false;
                    blue.setMpCost(cost);
                    blue.shootFromRot(entity.m_20154_());
                    entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.0F);
                } else {
                    tag.m_128405_("BlueID", 0);
                    instance.markDirty();
                }
                return;
            }
            if (instance.getMode() == 3) {
                int id = tag.m_128451_("PurpleID");
                idEntity = level.m_6815_(id);

                if (idEntity instanceof AntaeusPurpleProjectile purple) {
                    // A purple released below power 1 is discarded with the failure sound.
                    // Otherwise the cost is 500000 per power, for example 2500000 at the lowest
                    // spawn power of 5.
                    int power = tag.m_128451_("PowerScale") / 10;
                    if(entity.m_6047_()){
                        purple.m_146870_();
                        return;
                    }
                    if (power < 1) {
                        purple.m_146870_();
                        entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 3.0F, 1.0F);
                        return;
                    }

                    double cost = this.magiculeCost(entity, instance) * (double)power;
                    if(SkillHelper.outOfMagicule(entity,cost)){
                        purple.m_146870_();
                        entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 3.0F, 1.0F);
                        return;
                    }
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    // Mastery is granted from power 2 up, so any purple fired at power 5 or more
                    // earns a point.
                    if (power >= 2) {
                        this.addMasteryPoint(instance, entity);
                    }
                    purple.f_19794_ = false;
                    purple.setMpCost(cost);
                    purple.shootFromRot(entity.m_20154_());
                    entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.0F);
                } else {
                    // A lost purple resets PurpleID to 0, which also lets onHeld build a new one.
                    tag.m_128405_("PurpleID", 0);
                    instance.markDirty();
                }
                return;
            }
            if (instance.getMode() == 6) {
                // Mode 6 release: nothing happens with no scale stored or when m_6047_ is true.
                // Scale / 10 sets the push, multiplied by 3, so scale 100 gives 10 * 3 = 30 and
                // scale 15 gives 4.5.
                if (tag.m_128451_("scale") <= 0 || entity.m_6047_()) {
                    return;
                }
                // The magicule check uses the instance overload; magiculeCost has no case for mode
                // 6 and returns 0 for it.
                if(!SkillHelper.outOfMagicule(entity,instance)) {
                    float scale = (float) tag.m_128451_("scale") / 10.0F;
                    // A mastery point needs a scale of at least 2.0, that is, a stored scale of 20
                    // or more.
                    if (scale >= 2.0F) {
                        instance.addMasteryPoint(entity);
                    }

                    // If m_20202_ is non-null, the push, particles and flags go to that entity
                    // through riptidePushVehicle instead of to the user.
                    if (entity.m_20202_() != null) {
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity.m_20202_(), ParticleTypes.f_123812_, 0.5);
                        entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        SkillHelper.riptidePushVehicle(entity.m_20202_(), entity, scale * 3.0F);
                        entity.m_20202_().f_19864_ = true;
                        entity.m_20202_().f_19812_ = true;
                    } else {
                        // Otherwise the user is pushed directly and the same two flags are set on
                        // the user.
                        SkillHelper.riptidePush(entity, scale * 3.0F);
                        entity.f_19864_ = true;
                        entity.f_19812_ = true;
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123812_, 1.0);
                        entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }
            }

        }
    }
}
