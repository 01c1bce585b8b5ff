/*
 * Defines an ultimate skill with two modes. Mode 1 eats: with an empty hand it kills a badly
 * wounded target and copies that target's skills for a limited time, and with a held item it turns
 * matching dissolvable items into mastery, magicule and healing. Mode 2 works only while the skill
 * is toggled on. If the DEVOURER effect has a nonzero amplifier, it performs a damaging dash along
 * the line of sight; otherwise it grants ENGORGEMENT. Toggling shares one piece of state with the
 * modes: the DEVOURER effect, which onTick keeps reapplying and onToggleOff removes. Acquisition
 * is gated by meetEPRequirement, and onLearnSkill then updates the ultimate counter and may take
 * ENGORGER away.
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
import com.github.manasmods.tensura.ability.skill.intrinsic.AbsorbDissolveSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.TensuraAdvancementsHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class AdephagaSkill extends Skill {
    /**
     * Filled once by the static block at the end of the class. canEatItem tests membership by item
     * type only, so stack size and other stack data play no part.
     */
    private static final Set<Item> EDIBLE_ITEMS = new HashSet<>();

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/adephaga.png");
    }

    public AdephagaSkill() {
        super(SkillType.ULTIMATE);
    }

    public double getObtainingEpCost() {
        return 300000;
    }

    @Override
    public int getMaxMastery() {
        return 2000;
    }

    @Override
    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }

    /**
     * The checks run in order (soul-quality limit, the acquisition game rule, the obtainable list,
     * then evolution from ENGORGER), and the first failing check returns false.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)){
            // Atomic holders let the lambda pass values out. If the capability is absent, both
            // stay 0, and 0 >= 0 refuses the skill. Example: soul quality 2 with 2 ultimates held
            // is refused, while 1 held passes on to the next check.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent(cap->{
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            if(currentUltimates.get() >= soulQuality.get()){
                return false;
            }
        }
        if(!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION))
            return false;

        if(!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId()))
            return false;

        // ENGORGER is the only prerequisite handed to the evolution check.
        List<TensuraSkill> requiredSkills = List.of((TensuraSkill) UniqueSkills.ENGORGER.get());

        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill =  (Skill) UniqueSkills.ENGORGER.get();
        Skill currentSkill = (Skill)instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // Nothing here runs when hasSkill already reports this skill on the entity.
        if (!SkillUtils.hasSkill(entity, currentSkill)) {
            if(entity instanceof Player pPlayer){
                if(pPlayer.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)){
                    MysticismPlayerCapability.getFrom(pPlayer).ifPresent(cap->{
                        // This is the counter that meetEPRequirement compares against soul
                        // quality, so each learn uses up one slot.
                        int currentUltimates = cap.getCurrentUltimates();
                        cap.setCurrentUltimates(currentUltimates + 1);
                    });
                }
            }

            // With LOSE_UNIQUE_ON_UPGRADE off, ENGORGER is kept and no message is sent.
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) return;

            // Players for whom m_7500_ is true keep ENGORGER.
            if (entity instanceof Player player && player.m_7500_()) return;

            // Negative mastery and temporary instances never remove ENGORGER. Skills copied in
            // mode 1 are learned at -2, so they fail this check. Non-player entities are also
            // skipped.
            if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player player1) {
                // ENGORGER is forgotten only if it is present, but the upgrade message is sent
                // either way.
                if (storage.getSkill(previousSkill).isPresent()) storage.forgetSkill(previousSkill);
                player1.m_5661_((Component.m_237110_("trmysticism.skill.ultimate_upgrade", previousSkill.getName(), currentSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED))), false);
            }

        }
    }

    @Override
    public int modes() {
        return 2;
    }

    @Override
    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1 -> component = Component.m_237115_("trmysticism.skill.mode.adephaga.consume");
            case 2 -> component = Component.m_237115_("trmysticism.skill.mode.adephaga.amplify");
            // Any mode number other than 1 or 2 gets an empty name.
            default -> component = Component.m_237119_();
        }
        return component;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // The reverse flag is ignored. Mode 1 goes to 2, and every other value, 2 included, goes
        // to 1.
        return instance.getMode() == 1 ? 2 : 1;
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        // Slotting, interacting and toggling are all gated by the same insideConfig check on the
        // skill id.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticks run only while the skill is toggled on, which is what keeps DEVOURER refreshed.
        return instance.isToggled();
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // DEVOURER is reapplied each tick for 240 ticks at amplifier 0 with all display flags off,
        // so it does not run out while the skill is toggled.
        entity.m_7292_(new MobEffectInstance(
                MysticismMobEffects.DEVOURER.get(),
                240,
                0,
                false,
                false,
                false
        ));
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Calling onTick applies DEVOURER at once instead of waiting for the next tick.
        onTick(instance, entity);
        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_175826_, 1);
    }
    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // The effect is removed outright rather than left to expire.
        entity.m_21195_((MysticismMobEffects.DEVOURER.get()));
        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_175826_, 1);
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();
        switch (instance.getMode()) {
            case 1 -> {
                // The main-hand stack chooses the path: an empty stack means eating a creature,
                // anything else means trying to dissolve the item.
                ItemStack itemStack = entity.m_21205_();
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                if(itemStack.m_41619_()){
                    // The target must be found within 3 blocks.
                    LivingEntity living = SkillHelper.getTargetingEntity(entity, 3, true);
                    // The target must be at or below 10% of max health. Example: a target with 20
                    // max health qualifies at 2 health or less.
                    if (living != null && living.m_21223_() <= living.m_21233_() * 0.1) {
                        // A player target with the f_35934_ ability flag set stops the whole
                        // press.
                        if (living instanceof Player player1 && player1.m_150110_().f_35934_)
                            return;
                        // Damage equal to ten times max health is meant to be lethal. Mastery is
                        // added only if the hit lands, but skill copying below runs either way.
                        if (living.m_6469_(TensuraDamageSources.heartEat(living), (float) (living.m_21233_() * 10))) {
                            addMasteryPoint(instance, entity);
                        }
                        // The loop works over a fixed copy of the target's learned skills.
                        List<ManasSkillInstance> targetSkills = List.copyOf(SkillAPI.getSkillsFrom(living).getLearnedSkills().stream().toList());
                        if (!targetSkills.isEmpty()) {
                            for (ManasSkillInstance targetInstance : targetSkills) {
                                // Temporary instances, negative-mastery instances and this skill
                                // itself are never copied. Only a player user copies anything.
                                if (!targetInstance.isTemporarySkill() && targetInstance.getMastery() >= 0 && targetInstance.getSkill() != this && entity instanceof Player player) {
                                    // Copies are learned at mastery -2, which marks them as copies
                                    // for the checks in onLearnSkill and in this loop.
                                    if (SkillUtils.learnSkill(entity, targetInstance.getSkill(), -2)) {
                                        // A mastered skill gives a removal time of 120*60 = 7200,
                                        // otherwise 60*60 = 3600.
                                        int duration = instance.isMastered(entity) ? 120 * 60 : 60 * 60;
                                        SkillAPI.getSkillsFrom(entity).getSkill(targetInstance.getSkill()).ifPresent(learned -> learned.setRemoveTime(duration));
                                        player.m_5661_((Component.m_237110_("tensura.skill.temporary.success_drain", targetInstance.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN))), false);
                                    } else {
                                        // This message is sent whenever learnSkill returns false.
                                        player.m_5661_((Component.m_237110_("tensura.skill.temporary.already_have", targetInstance.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED))), false);
                                    }
                                }
                            }
                        }
                    }
                }else {
                    // Remember the item before shrinking, an emptied stack reports air
                    Item eatenItem = itemStack.m_41720_();
                    // The scan over all Dissolving entries decides whether one item is taken.
                    if (Arrays.stream(AbsorbDissolveSkill.Dissolving.values()).anyMatch(d -> d.getItem().equals(eatenItem)))
                        itemStack.m_41774_(1);
                    // Every matching Dissolving entry grants its rewards. The item is consumed
                    // only when some entry matches.
                    for (AbsorbDissolveSkill.Dissolving dissolving : AbsorbDissolveSkill.Dissolving.values()) {
                        if (dissolving.getItem().equals(eatenItem)) {
                            // Mastery is added once per matching entry, not once per press.
                            addMasteryPoint(instance, entity);
                            if (entity instanceof ServerPlayer serverPlayer) {
                                if (eatenItem.equals(TensuraMaterialItems.SLIME_IN_A_BUCKET.get())) {
                                    TensuraAdvancementsHelper.grant(serverPlayer, TensuraAdvancementsHelper.Advancements.TRAITOR);
                                }
                                // The stat is recorded for the eaten item, which was captured
                                // before shrinking.
                                serverPlayer.m_36246_(Stats.f_12982_.m_12902_(eatenItem));
                            }
                            if (entity instanceof Player player)
                                TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                                    // The entry's magicule is doubled and then capped at the
                                    // MAX_MAGICULE attribute. Example: 900 current plus 2×100
                                    // gives 1100, which is clamped to a max of 1000.
                                    cap.setMagicule(cap.getMagicule() + dissolving.getMagicule() * 2);
                                    if (cap.getMagicule() > player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get()))
                                        cap.setMagicule(player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get()));
                                });
                            // Healing happens only for entries with a positive heal value.
                            if (dissolving.getHeal() > 0.0F)
                                entity.m_5634_(dissolving.getHeal());
                            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12321_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        }
                    }
                }
            }
            case 2 -> {
                // When the skill is off, the player is told a toggle is needed. Only while m_6144_
                // holds does the press switch the skill on and carry on in the same press.
                if (!instance.isToggled()) {
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237110_("tensura.skill.mode.need_toggle_on", this.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                    }
                    if (!entity.m_6144_())
                        return;
                    instance.setToggled(true);
                    instance.onToggleOn(entity);
                }
                // onTick applies DEVOURER at amplifier 0, so the dash branch needs a nonzero
                // amplifier from some other source; otherwise the press falls to ENGORGEMENT.
                MobEffectInstance effectInstance = entity.m_21124_(MysticismMobEffects.DEVOURER.get());
                if (effectInstance != null && effectInstance.m_19564_() != 0) {
                    // Dash along the line of sight, striking everything near the path
                    if (entity.m_20096_() || entity.m_20072_()) {
                        // 10000 magicule is checked before mastery or any movement; if it is
                        // lacking, the press is abandoned.
                        if (SkillHelper.outOfMagicule(entity, 10000)) return;
                        addMasteryPoint(instance, entity);
                        // The reach is 7.5 blocks when m_6047_ holds, otherwise 15.
                        double dist = entity.m_6047_() ? 7.5 : 15;
                        // The ray starts from mid-height, the same point used as source on the
                        // next line.
                        BlockHitResult result = SkillHelper.getPlayerPOVHitResultFromPos(level, entity, ClipContext.Fluid.NONE, ClipContext.Block.COLLIDER, dist, entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0f, 0));
                        Vec3 source = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0f, 0);
                        Vec3 offSetToTarget = Vec3.m_82512_(result.m_82425_()).m_82546_(source);
                        // The path is sampled at 1-block steps up to the floored length, excluding
                        // the endpoints. Example: length 9.6 floors to 9, giving steps 1 to 8. A
                        // length under 2 gives no steps, so nothing is struck.
                        for (int particleIndex = 1; particleIndex < Mth.m_14107_(offSetToTarget.m_82553_()); particleIndex++) {
                            Vec3 particlePos = source.m_82549_(offSetToTarget.m_82541_().m_82490_(particleIndex));
                            ((ServerLevel) level).m_8767_(ParticleTypes.f_175826_, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0, 0, 0, 0);
                            // The box is the block at the sample point grown by 1 on every side,
                            // 3×3×3. Neighbouring boxes overlap, so one creature can be hit at
                            // several steps.
                            AABB aabb = new AABB(new BlockPos(particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_)).m_82400_(1);
                            // The user is excluded from its own dash.
                            List<LivingEntity> livingEntityList = level.m_6443_(LivingEntity.class, aabb, entityData -> !entityData.m_7306_(entity));
                            if (!livingEntityList.isEmpty()) {
                                // Damage is the attack attribute plus 200, or plus 500 when
                                // mastered. Example: attack 10 and not mastered gives 210.
                                float bonus = instance.isMastered(entity) ? 500 : 200;
                                float amount = (float) (entity.m_21133_(Attributes.f_22281_) + bonus);
                                for (LivingEntity pLivingEntity : livingEntityList) {
                                    if (pLivingEntity.m_6469_(sourceWithMP(DamageSource.m_19370_(entity), entity, instance), amount)) {
                                        ItemStack stack = entity.m_21205_();
                                        // The held item's m_7579_ runs only on hits that land,
                                        // with the stack, the target and the user.
                                        stack.m_41720_().m_7579_(stack, pLivingEntity, entity);
                                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                                    }
                                    ((ServerLevel) level).m_8767_(ParticleTypes.f_123813_, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0, 0, 0, 0);
                                }
                            }
                        }
                        entity.m_183634_();
                        // The push comes after all strikes are resolved, with f_19864_ set
                        // afterwards.
                        SkillHelper.riptidePush(entity, 3);
                        entity.f_19864_ = true;
                    }
                } else {
                    // This branch is reached without DEVOURER or at amplifier 0, and it carries
                    // the same 10000 magicule gate.
                    if (SkillHelper.outOfMagicule(entity, 10000)) return;
                    addMasteryPoint(instance, entity);
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_175826_, 1);
                    // Applies ENGORGEMENT at amplifier 1 for 20*120 = 2400 ticks, with the user
                    // passed as the source.
                    entity.m_147207_(new MobEffectInstance(
                            TensuraMobEffects.ENGORGEMENT.get(),
                            20 * 120,
                            1,
                            false,
                            false,
                            false
                    ), entity);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12054_, SoundSource.PLAYERS, 1, 1);
                }
            }
        }
    }

    @Override
    public boolean canEatItem(ItemStack itemStack) {
        return EDIBLE_ITEMS.contains(itemStack.m_41720_());
    }

    static {
        // The set holds seven items: two vanilla items and five Tensura materials.
        EDIBLE_ITEMS.add(Items.f_41953_);
        EDIBLE_ITEMS.add(Items.f_41952_);
        EDIBLE_ITEMS.add(TensuraMaterialItems.LOW_MAGISTEEL_INGOT.get());
        EDIBLE_ITEMS.add(TensuraMaterialItems.HIGH_MAGISTEEL_INGOT.get());
        EDIBLE_ITEMS.add(TensuraMaterialItems.PURE_MAGISTEEL_INGOT.get());
        EDIBLE_ITEMS.add(com.github.manasmods.tensura.registry.items.TensuraMaterialItems.ADAMANTITE_NUGGET.get());
        EDIBLE_ITEMS.add(com.github.manasmods.tensura.registry.items.TensuraMaterialItems.HIHIIROKANE_NUGGET.get());
    }
}
