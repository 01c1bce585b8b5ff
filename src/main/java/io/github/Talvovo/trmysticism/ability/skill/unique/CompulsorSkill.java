/*
 * Implements a unique skill with three pressable modes and a passive clone mechanic. When a hit
 * would leave the holder at or below a fifth of its maximum health, onBeingDamaged spawns a
 * CloneEntity. That clone carries its own copy of this skill and is tracked through the
 * CloneCount, maxClones, ClonedFrom and isCloneClone tag keys. When a clone dies, onDeath follows
 * ClonedFrom back to its creator and lowers the creator's CloneCount. Mode 1 strikes a targeted
 * entity, mode 2 resizes a player by scrolling while the skill is held, and mode 3 kills nearby
 * clones made by the user; onLearnSkill seeds the counters that the damage handler compares.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;
import io.github.Talvovo.trmysticism.util.damage.MysticismDamageSources;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompulsorSkill extends Skill {
    public CompulsorSkill() {
        super(SkillType.UNIQUE);
    }

    @Nullable
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/compulsor.png");
    }

    /**
     * Modes are numbered 1 to 3; getModeName and nextMode both rely on this range.
     */
    public int modes() {
        return 3;
    }

    @NotNull
    public Component getModeName(int mode) {
        MutableComponent component;
        // Any mode outside 1..3 falls to the default branch and gets an empty component.
        switch (mode) {
            case 1:
                component = Component.m_237115_("trmysticism.skill.mode.compulsor.organic_distortion");
                break;
            case 2:
                component = Component.m_237115_("trmysticism.skill.mode.compulsor.anatomy_manipulation");
                break;
                case 3:
                component = Component.m_237115_("trmysticism.skill.mode.compulsor.clone_removal");
                break;
            default:
                component = Component.m_237119_();
        }

        return component;
    }

    public void onLearnSkill(@NotNull ManasSkillInstance instance, @NotNull LivingEntity living, @NotNull UnlockSkillEvent event) {
        if (living instanceof Player player) {
            CompoundTag skillTag = instance.getOrCreateTag();
                // OriginalOwner is written only when absent, so relearning keeps the first
                // player's UUID; onBeingDamaged later uses it to attach clones to that player.
                if (!skillTag.m_128441_("OriginalOwner")) {
                    skillTag.m_128362_("OriginalOwner", player.m_20148_());
                    instance.markDirty();
                }
            // These run on every learn, even when OriginalOwner already exists, so a player starts
            // with no counted clones and a cap of 5. Clones receive their own cap later in
            // onBeingDamaged.
            skillTag.m_128405_("CloneCount", 0);
            skillTag.m_128405_("maxClones", 5);
            }

        }


    public int nextMode(@NotNull LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Cycles 1→2→3→1 whatever reverse is, so mode 3 always returns 1.
        return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
    }

    public boolean canBeToggled(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // Toggling needs only non-negative mastery; the toggle state gates the resistance training
        // at the end of onBeingDamaged.
        return instance.getMastery() >= 0;
    }

    public double magiculeCost(@NotNull LivingEntity entity, @NotNull ManasSkillInstance instance) {
        return 5000.0;
    }


    public void onDeath(@NotNull ManasSkillInstance instance, LivingDeathEvent event) {
        if (isInSlot(event.getEntity()) && !instance.onCoolDown() ) {
            // Only a dying CloneEntity holding this skill in slot does anything here; for other
            // holders the method does nothing.
            if(event.getEntity() instanceof CloneEntity clone) {
                LivingEntity owner = null;
                // Search the whole world for the entity this clone was made from
                double minZ = clone.f_19853_.m_6857_().m_61956_();
                double maxZ = clone.f_19853_.m_6857_().m_61958_();
                double minX = clone.f_19853_.m_6857_().m_61955_();
                double maxX = clone.f_19853_.m_6857_().m_61957_();
                double minY = (double)clone.f_19853_.m_141937_();
                double maxY = (double)clone.f_19853_.m_151558_();
                // The box is built from the level's horizontal and vertical bounds, so the query
                // covers the whole level. If several entities match this clone's ClonedFrom, the
                // last one in the list becomes owner.
                List<LivingEntity> world_entities = clone.f_19853_.m_45976_(LivingEntity.class, new AABB(minX, minY, minZ, maxX, maxY, maxZ));
                for(LivingEntity entity : world_entities){
                    if(instance.getOrCreateTag().m_128342_("ClonedFrom").equals(entity.m_20148_())){
                        System.out.println(entity);
                        owner = entity;
                    }
                }
                if(owner!=null){
                    SkillStorage ownerStorage = SkillAPI.getSkillsFrom(owner);
                    Optional<ManasSkillInstance> compulsorInstance = ownerStorage.getSkill((ManasSkill) UniqueSkills.COMPULSOR.get());

                    compulsorInstance.ifPresent(compulsor -> {
                        // The creator's count is lowered by one but clamped at zero, so a count of
                        // 0 stays 0 instead of going to -1; this frees one slot under the
                        // creator's maxClones.
                        int newCloneCount = compulsor.getOrCreateTag().m_128451_("CloneCount") - 1;
                        compulsor.getOrCreateTag().m_128405_("CloneCount", Math.max(newCloneCount, 0));
                    });
                }







                // The cooldown is set on the dying clone's instance, not on the owner's.
                instance.setCoolDown(5);
            }
        }

    }

    public void onBeingDamaged(@NotNull ManasSkillInstance instance, LivingAttackEvent event) {
        LivingEntity user = event.getEntity();
        // Computed before the slot check; it is the m_21223_() value minus the incoming amount.
        final float remainingHealth = user.m_21223_() - event.getAmount();
        if (isInSlot(event.getEntity()) && !instance.onCoolDown()) {

            DamageSource source = event.getSource();
            // The threshold is 20% of m_21233_(): with a value of 20 the limit is 4, so
            // remainingHealth 3 spawns a clone and 5 does not. Sources for which m_19378_() is
            // true never trigger it.
            if (!source.m_19378_() && remainingHealth <= user.m_21233_() * 0.2) {
                // The holder's own maxClones caps the count: a player with the learned cap of 5
                // gets five clones, then only the clone_limit message.
                if (instance.getOrCreateTag().m_128451_("CloneCount") < instance.getOrCreateTag().m_128451_("maxClones")) {
                    // The count rises before the clone is built, and only onDeath lowers it again.
                    instance.getOrCreateTag().m_128405_("CloneCount", instance.getOrCreateTag().m_128451_("CloneCount")+1);
                    System.out.println(instance.getOrCreateTag());
                    EntityType<CloneEntity> type = TensuraEntityTypes.CLONE_DEFAULT.get();
                    CloneEntity clone = new CloneEntity(type, user.f_19853_);


                    UUID originalOwnerUUID = instance.getOrCreateTag().m_128342_("OriginalOwner");
                    // The player is looked up by the UUID stored at learn time in the user's
                    // current level. If that lookup returns null, m_21828_ is skipped and the
                    // clone is still spawned.
                    Player originalOwner = user.f_19853_.m_46003_(originalOwnerUUID);

                    if (originalOwner != null) {
                        clone.m_21828_(originalOwner);
                    }
                    clone.setSkill(this);
                    // Copying gives the clone its own Compulsor instance with the user's tag
                    // values, so the keys below are overwritten.
                    clone.copyStatsAndSkills(user, true);
                    ManasSkillInstance cloneInstance = SkillUtils.getSkillOrNull(clone, (ManasSkill) UniqueSkills.COMPULSOR.get());
                    if (cloneInstance != null) {
                        System.out.println(user);
                        // The cap shrinks with each generation. A clone of a non-clone gets 3. A
                        // clone of such a clone gets 1 and is flagged isCloneClone. A clone of a
                        // flagged clone gets 0, so that line can spawn no more.
                        if(user instanceof CloneEntity) {


                            if (instance.getOrCreateTag().m_128471_("isCloneClone")) {
                                cloneInstance.getOrCreateTag().m_128405_("maxClones", 0);
                                cloneInstance.getOrCreateTag().m_128362_("ClonedFrom",user.m_20148_());
                            } else {
                                cloneInstance.getOrCreateTag().m_128379_("isCloneClone", true);
                                cloneInstance.getOrCreateTag().m_128405_("maxClones", 1);
                                cloneInstance.getOrCreateTag().m_128362_("ClonedFrom",user.m_20148_());
                            }
                        }else{
                            cloneInstance.getOrCreateTag().m_128405_("maxClones", 3);
                        }

                        // The copied CloneCount is reset so the new clone starts empty. ClonedFrom
                        // records the creator's UUID, which onDeath and mode 3 compare against.
                        cloneInstance.getOrCreateTag().m_128405_("CloneCount", 0);
                        cloneInstance.getOrCreateTag().m_128362_("ClonedFrom",user.m_20148_());
                        }
                    clone.setHeight(clone.getHeight());
                    clone.setWidth(clone.getWidth());

                    // The clone gets a fifth of the user's EP, rounded; for example, 1003 EP gives
                    // 201.
                    TensuraEPCapability.setLivingEP(clone,
                            Math.round(TensuraEPCapability.getEP(user) / 5.0D));



                    // Position and health are set before the clone is added to the level.
                    clone.m_146884_(user.m_20182_());
                    clone.m_21153_(clone.m_21233_());
                    user.f_19853_.m_7967_(clone);
                    SkillHelper.setWander(clone);
                    // A cooldown of 5 only follows a successful spawn; hitting the cap sets none.
                    instance.setCoolDown(5);
                }  else {
                if (user instanceof Player player) {
                    player.m_5661_(Component.m_237115_("trmysticism.skill.compulsor.clone_limit").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            }
            }
        }
        // This runs on every hit while the player has the skill toggled, whether or not a clone
        // was spawned. Each learned ResistSkill has a 10% chance per hit to gain a mastery point
        // if it can be toggled and resists this source; once mastered it evolves to nullification.
        if (user instanceof Player player && instance.isToggled()) {
            SkillStorage playerStorage = SkillAPI.getSkillsFrom(player);
            Collection<ManasSkillInstance> playerStorageLearnedSkills = playerStorage.getLearnedSkills();
            List<ManasSkillInstance> resistSkills = playerStorageLearnedSkills.stream().filter((skillInstance) -> {
                return skillInstance.getSkill() instanceof ResistSkill;
            }).toList();
            Iterator<ManasSkillInstance> iterator = resistSkills.iterator();

            // The nested loops never break; the method leaves only through the return once the
            // iterator is exhausted.
            while(true) {
                while(true) {
                    while(true) {
                        ManasSkillInstance resistance;
                        do {
                            if (!iterator.hasNext()) {
                                return;
                            }

                            resistance = (ManasSkillInstance)iterator.next();
                        } while(!(Math.random() < 0.1));

                        if (resistance.getSkill() instanceof ResistSkill) {
                            ResistSkill resistSkill = (ResistSkill)resistance.getSkill();
                            if (resistance.canBeToggled(player) && resistSkill.isDamageResisted(event.getSource(), resistance)) {
                                if (resistance.getMastery() >= 0) {
                                    resistSkill.addMasteryPoint(resistance, user);
                                }

                                if (resistSkill.isMastered(resistance, user)) {
                                    resistSkill.evolveToNullification(resistance, user);
                                }
                            }
                        }
                    }
                }
            }
        }

    }



    public boolean onHeld(ManasSkillInstance instance, LivingEntity living, int heldTicks) {
        // In mode 2, holding shows the stored size divided by 5; with no tag the shown value is
        // 5/5 = 1. Other modes return false and show nothing.
        if (instance.getMode() == 2) {
            CompoundTag tag = instance.getTag();
            float size = tag != null ? tag.m_128457_("size") : 5.0F;
            if (living instanceof Player player) {
                player.m_5661_(Component.m_237110_("tensura.skill.output_number", new Object[]{size / 5.0F}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
            }

            return true;
        } else {
            return false;
        }
    }

    public void onPressed(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        if (instance.getMode() == 1) {
            // The target is searched within 10 blocks of the user; with no target, the press has
            // no effect and no cooldown is set.
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 10.0D, true, true);
            if (target != null) {
                this.addMasteryPoint(instance, entity);
                Vec3 particlePos = target.m_20318_(0.0F);
                // The DISTORTED effect lasts 200 ticks at amplifier 0, and the hit then deals 50
                // damage from a distorted source credited to the user.
                target.m_7292_(new MobEffectInstance(MysticismMobEffects.DISTORTED.get(), 200, 0, false, false, false));
                TensuraParticleHelper.addServerParticlesAroundPos(target.m_217043_(), target.f_19853_, particlePos, ParticleTypes.f_123766_, 3.0D);
                DamageSource distorted = MysticismDamageSources.distorted(entity);
                target.m_6469_(distorted, 50.0F);
                target.f_19853_.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12053_, SoundSource.PLAYERS, 2.0F, 1.0F);
                if (target instanceof Player) {
                    Player player = (Player)target;
                    player.m_5496_(SoundEvents.f_11871_, 2.0F, 1.0F);
                    player.m_5661_(Component.m_237115_("trmysticism.skill.mode.compulsor.organic_distortion.being_compromised").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }

                // A cooldown of 20 follows only a press that found a target.
                instance.setCoolDown(20);
            }
        } else if (instance.getMode() == 3) {
            Level level = entity.m_9236_();
            // Candidates are CloneEntity instances inside the user's bounding box after
            // m_82400_(50.0) that pass m_6084_() and m_7307_(entity).
            List<CloneEntity> list = level.m_6443_(CloneEntity.class, entity.m_20191_().m_82400_(50.0), living ->
                    living.m_6084_() && living.m_7307_(entity)
            );

            for (CloneEntity clone : list) {
                ManasSkillInstance cloneInstance = SkillUtils.getSkillOrNull(clone, (ManasSkill) UniqueSkills.COMPULSOR.get());
                if (cloneInstance != null) {
                    CompoundTag targetTag = cloneInstance.getOrCreateTag();
                    // Only clones whose ClonedFrom equals the user's UUID are hit, so clones made
                    // by other entities survive.
                    if (targetTag.m_128441_("ClonedFrom") && targetTag.m_128342_("ClonedFrom").equals(entity.m_20148_())) {
                        // The damage equals the clone's m_21233_() value and comes from a
                        // no-energy source credited to the user.
                        clone.m_6469_(TensuraDamageSources.noEnergySource(entity), clone.m_21233_());
                    }
                }

            }
        }

    }

    public void onScroll(ManasSkillInstance instance, @NotNull LivingEntity entity, double delta) {
        if (instance.getMode() == 2 && this.isHeld(entity)) {
            CompoundTag tag = instance.getOrCreateTag();
            // ActivatedTimes counts mode-2 scrolls while held; every tenth scroll grants a mastery
            // point, for example the 10th and the 20th.
            tag.m_128405_("ActivatedTimes", tag.m_128451_("ActivatedTimes") + 1);
            if (tag.m_128451_("ActivatedTimes") % 10 == 0) {
                this.addMasteryPoint(instance, entity);
            }

            float currentScale = tag.m_128457_("size");
            // delta is truncated to an int before adding, and the result wraps within 1..5: size 5
            // plus 1 becomes 1, and size 1 minus 1 becomes 5.
            float newScale = currentScale + (float)((int)delta);
            if (newScale > 5.0F) {
                newScale = 1.0F;
            } else if (newScale < 1.0F) {
                newScale = 5.0F;
            }

            // A delta of 0.5 truncates to 0 and leaves the size unchanged, so nothing is written,
            // resized or played.
            if (currentScale != newScale) {
                tag.m_128350_("size", newScale);
                instance.markDirty();
                if (entity instanceof Player) {
                    Player player = (Player)entity;
                    this.adjustPlayerSize(player, newScale);
                    player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12053_, SoundSource.PLAYERS, 2.0F, 1.0F);
                }
            }
        }

    }

    private void adjustPlayerSize(Player player, float scale) {
        AttributeInstance sizeAttribute = player.m_21051_(TensuraAttributeRegistry.SIZE.get());
        if (sizeAttribute != null) {
            // Scale 1..5 maps to 0.2..1.0, so scale 5 passes 1.0 and scale 2 passes 0.4 to the
            // SIZE attribute.
            double newSizeValue = scale / 5.0;
            sizeAttribute.m_22100_(newSizeValue);
        }

    }
}
