/*
 * Adds a soul-revival feature to the Lust skill. While the skill is toggled, a mob subordinate
 * dying within 30 blocks of its owner leaves behind a LingeringSoulEntity holding the mob's saved
 * data. In mode 3, pressing the skill targets such a soul, charges the owner magicule equal to the
 * stored mob's EP, and respawns the mob weakened, buffed and stripped of items. onSubordinateDeath
 * creates the souls, and onPressed consumes them through the private revive helper.
 */
package io.github.Talvovo.trmysticism.mixin.abilities.skills;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.unique.LustSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.DirewolfEntity;
import com.github.manasmods.tensura.entity.SissieEntity;
import com.github.manasmods.tensura.entity.multipart.EvilCentipedeBody;
import com.github.manasmods.tensura.entity.multipart.TempestSerpentBody;
import com.github.manasmods.tensura.entity.template.HumanoidNPCEntity;

import io.github.Talvovo.trmysticism.entity.skill.LingeringSoulEntity;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LustSkill.class)
public class MixinLustSkill extends Skill
    {
        /**
         * This constructor exists only to satisfy the Skill superclass constructor.
         */
        public MixinLustSkill(SkillType type) {
            super(type);
        }



        /**
         * The injection is not cancellable, so LustSkill's own onPressed still runs after this
         * code for every mode.
         */
        @Inject(method = "onPressed", at = @At("HEAD"),remap = false)
        public void onPressed(ManasSkillInstance instance, LivingEntity entity, CallbackInfo ci) {

            // mode 3: revive the lingering soul being looked at
            if(instance.getMode() == 3) {
                // The helper's arguments are a search distance of 20, 0.0D and true. It returns
                // null when no soul is targeted.
                LingeringSoulEntity soul = SkillHelper.getTargetingEntity(LingeringSoulEntity.class, entity, 20, 0.0D, true);

                // This pre-check lets players get a message. The revive helper repeats the same
                // checks silently.
                if (soul == null || !soul.m_6084_() || !soul.hasOriginalMobData()) {
                    if (entity instanceof Player player) {

                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.sephirot.life_domination.no_valid_soul")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                    }
                    return ;
                }

                // The helper reports no result, so the mastery point and cooldown below are
                // applied even when it returns early, for example when magicule is short.
                tensura_Mysticism$reviveSubordinate(instance, soul, (Player) entity);
                instance.addMasteryPoint(entity);
                // Mastered gives a cooldown of 20, otherwise 60. The helper sets the same value
                // when it succeeds.
                instance.setCoolDown(instance.isMastered(entity) ? 20 : 60);

            }

        }


        public boolean canBeToggled(ManasSkillInstance instance,@NotNull LivingEntity entity)
        {
           // The skill can be toggled at any non-negative mastery, including zero.
           return instance.getMastery() >= 0;
        }




        /**
         * Souls are only created while the skill is toggled on, so turning it off stops new souls
         * from appearing.
         */
        public void onSubordinateDeath(ManasSkillInstance instance, @NotNull LivingEntity owner, @NotNull LivingDeathEvent e)
        {
            if (!instance.isToggled()) {
                return;
            }

            LivingEntity originalEntity = e.getEntity();

            // Entities flagged is_display in their persistent data never leave a soul. The owner
            // is told why if the owner is a player.
            if (originalEntity.getPersistentData().m_128471_("is_display")) {
                if(owner instanceof Player player)
                player.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.life_domination.message.is_display")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),false);

                return;
            }


            if (originalEntity instanceof Mob) {
                // Only Mob subordinates within 30 blocks of the owner qualify. Anything farther
                // away is ignored silently.
                if (originalEntity.m_20270_(owner) > 30.0F)
                    return;
                Level level = owner.m_9236_();
                // Souls are only spawned on the server level, so client-side calls do nothing.
                if (level instanceof ServerLevel serverLevel) {
                    try {

                        LingeringSoulEntity soul = new LingeringSoulEntity(level, originalEntity.m_20183_());
                        // This copies the dying entity's data into the soul, and the revive helper
                        // rebuilds the mob from that data.
                        soul.setOriginalMobData(originalEntity);
                        // The soul is given a fresh random UUID before it is added to the level.
                        soul.m_20084_(UUID.randomUUID());




                        // A failed add is turned into an exception so that it is reported by the
                        // catch below, along with any construction or data-copy error.
                        if (!serverLevel.m_7967_(soul)) {
                            throw new RuntimeException("Failed to add LingeringSoulEntity to the server");
                        }
                        if(owner instanceof Player player)
                        player.m_5661_(Component.m_237110_("trmysticism.skill.mode.sephirot.life_domination.lingering_soul_spawned", new Object[]{originalEntity.m_7755_()})
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_PURPLE)), false);

                    } catch (Exception ex) {

                        // Errors are logged and swallowed, so a failed soul spawn never interrupts
                        // the death event.
                        System.err.println("Error spawning LingeringSoulEntity: " + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }
        }
        @Unique
        private void tensura_Mysticism$reviveSubordinate(ManasSkillInstance instance, LingeringSoulEntity soul, Player owner) {
            if (soul == null || !soul.m_6084_()) {
                return;
            }

            if (!soul.hasOriginalMobData()) {
                System.out.println("LingeringSoulEntity has no original mob data.");
                return;
            }

            Level level = soul.m_9236_();
            CompoundTag mobData = soul.getOriginalMobData();

            // The entity loader below is given this tag. Without an id, the owner is told the data
            // is invalid.
            if (!mobData.m_128441_("id")) {
                System.out.println("Missing 'id' in mobData: " + mobData);
                owner.m_5661_(Component.m_237115_("trmysticism.skill.mode.sephirot.life_domination.invalid_data")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                return;
            }


            // loaded only to read the EP that sets the revival cost
            LivingEntity dummyEntity = (LivingEntity) EntityType.m_20645_(mobData, level, entity -> entity);
            if (dummyEntity == null) {
                System.out.println("Failed to load dummy entity for EP calculation.");
                return;
            }


            // The cost is the stored entity's full EP, so a mob with 0 EP revives for free.
            double magiculeCost = TensuraEPCapability.getEP(dummyEntity);
            double currentMagicule = TensuraPlayerCapability.getMagicule(owner);

            if (currentMagicule < magiculeCost) {
                owner.m_5661_(Component.m_237115_("trmysticism.skill.mode.sephirot.life_domination.not_enough_magicule")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                return;
            }


            // Magicule is deducted and synced before the spawn copy is loaded. If that load fails
            // in the else branch, the magicule stays spent and the soul remains.
            TensuraPlayerCapability.setMagicule(owner, currentMagicule - magiculeCost);
            TensuraPlayerCapability.sync(owner);




            // A second copy is loaded for spawning, because the temporary entity above is only
            // used to read EP and is never added to the level.
            LivingEntity revivedEntity = (LivingEntity) EntityType.m_20645_(mobData, level, entity -> entity);

            if (revivedEntity != null) {

                // Health is set to one tenth of the value m_21233_ returns, so 40 gives 4.
                revivedEntity.m_21153_(revivedEntity.m_21233_() / 10);
                level.m_5594_(null, revivedEntity.m_20183_(), SoundEvents.f_12513_, SoundSource.NEUTRAL, 2.0F, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(revivedEntity, ParticleTypes.f_123767_, 2.0D);


                // Both effects last 200 ticks, with amplifiers 1 and 3 respectively.
                revivedEntity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 1));
                revivedEntity.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 200, 3));


                // Clearing happens before the mob is added, so the revived copy carries none of
                // the items saved in its data.
                tensura_Mysticism$clearInventory(revivedEntity);






                level.m_7967_(revivedEntity);

                if(instance.isMastered(owner))
                {
                    instance.setCoolDown(20);
                }
                else {
                    instance.setCoolDown(60);
                }
                // The soul is discarded only when m_5776_ is false, which prevents it from being
                // revived twice.
                if(!level.m_5776_()) {
                    soul.m_146870_();
                }
                owner.m_5661_(Component.m_237110_("trmysticism.skill.mode.sephirot.life_domination.subordinate_revived", new Object[]{revivedEntity.m_7755_()})
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
            } else {
                System.out.println("Failed to revive entity from mobData: " + mobData);
            }
        }
        /**
         * Only the five listed entity types have their inventory container cleared. Every revived
         * entity then gets both hands replaced with a 100-count stack of Items.f_41852_, and each
         * slot whose type is ARMOR set to ItemStack.f_41583_.
         */
        @Unique
        private void tensura_Mysticism$clearInventory(LivingEntity revivedEntity) {

            if (revivedEntity instanceof HumanoidNPCEntity humanoidNPCEntity) {
                humanoidNPCEntity.inventory.m_6211_();
            }
            else if (revivedEntity instanceof DirewolfEntity direwolf) {
                direwolf.inventory.m_6211_();
            } else if (revivedEntity instanceof SissieEntity sissie) {
                sissie.inventory.m_6211_();
            } else if (revivedEntity instanceof EvilCentipedeBody evilCentipede) {
                evilCentipede.inventory.m_6211_();
            } else if (revivedEntity instanceof TempestSerpentBody tempestSerpent) {
                tempestSerpent.inventory.m_6211_();
            }


            revivedEntity.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41852_, 100));
            revivedEntity.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_41852_, 100));


            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                    revivedEntity.m_8061_(slot, ItemStack.f_41583_);
                }
            }


        }
    }
