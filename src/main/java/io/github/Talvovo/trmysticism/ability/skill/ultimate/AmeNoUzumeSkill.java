/*
 * Implements an ultimate skill with four numbered modes, where a per-instance "idol" tag flag
 * picks between an idol branch (mode 2, Encore) and an acting branch (mode 3, Spotlight), and mode
 * 4 opens up once mastered. nextMode walks these modes in an order that depends on the flag,
 * sneaking and mastery, and magiculeCost prices each one. onTick keeps an effect on the holder
 * and, while toggled, randomly puts Dazzled or Spotlight on nearby non-allies according to the
 * flag. In mode 1, holding mind-controls or inspires entities, while release either flips the flag
 * or, when sneaking, hurts the caster's controlled entities. onLearnSkill and meetEPRequirement
 * tie gaining the skill to gamerules, soul quality and the Captivator and Bewilder skills.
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
import com.github.manasmods.tensura.ability.skill.intrinsic.CharmSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.template.TensuraHorseEntity;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.effect.instance.DazzledEffectInstance;
import io.github.Talvovo.trmysticism.effect.instance.SpotlightEffectInstance;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2server.SyncIdolModePacket;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.NotNull;

/**
 * Each holder's idol or acting mode is kept in its instance tag ("idol"), which nextMode, onTick
 * and onRelease read. The selected field, shared by every holder, only picks the icon, which has
 * no instance to read: a client flips it for its own player.
 */
public class AmeNoUzumeSkill extends Skill{

    // true = idol mode, false = acting mode
    private boolean selected = false;

    public AmeNoUzumeSkill() {
        super(Skill.SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon(){
        // A new ResourceLocation is built on every call; the field starts false, so the acting
        // texture shows until something sets it.
        return selected ?
                new ResourceLocation("trmysticism", "textures/skill/ultimate/ame_no_uzume_no_mikoto/ame_no_uzume_no_mikoto_idol.png")
                : new ResourceLocation("trmysticism", "textures/skill/ultimate/ame_no_uzume_no_mikoto/ame_no_uzume_no_mikoto_acting.png");
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Mode 1 costs 100000 once mastered and 175000 before, and mode 0 or any unlisted mode
        // costs nothing. The mode-1 Performance paths multiply this by the number of targets, so
        // three targets when mastered cost 300000.
        return switch (instance.getMode()){
            case 1 -> instance.isMastered(entity) ? 100000 : 175000;
            case 2 -> 300000;
            case 3 -> 250000;
            case 4 -> 500000;
            default -> 0;
        };
    }
    @Override
    public double getObtainingEpCost() {
        return 500000D;
    }

    @Override
    public void onLearnSkill(@NotNull ManasSkillInstance instance, LivingEntity entity, @NotNull UnlockSkillEvent event) {
        // CAPTIVATOR is the unique skill this ultimate can replace; TRANS is this skill itself,
        // taken from the instance being learned.
        Skill CAPTIVATOR = (Skill) UniqueSkills.CAPTIVATOR.get();
        Skill TRANS = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);


        // If hasSkill already reports this skill, nothing below runs, so neither the ultimate
        // counter nor Captivator is touched.
        if(SkillUtils.hasSkill(entity,TRANS)) return;
        if(!(entity instanceof Player player)) return;

        // With SOUL_QUALITY_MODE on, each learn adds one to the player's current ultimates, the
        // count that meetEPRequirement later compares with soul quality. This happens before the
        // checks below, so it counts even when Captivator is kept.
        if(entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)){
            MysticismPlayerCapability.getFrom(player).ifPresent(cap -> {cap.setCurrentUltimates(cap.getCurrentUltimates()+1);});

        }

        // Captivator is taken away only when LOSE_UNIQUE_ON_UPGRADE is on, m_7500_ is false for
        // the player, and the instance has non-negative mastery and is not temporary.
        if(!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE))return;
        if(player.m_7500_()) return;
        if(instance.getMastery() < 0 || instance.isTemporarySkill()) return;


        // forgetSkill is called only if Captivator is present, but the red message on the next
        // line is sent either way.
        storage.getSkill(CAPTIVATOR).ifPresent(skillInstance -> storage.forgetSkill(CAPTIVATOR));
        player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", CAPTIVATOR.getName(), TRANS.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);

    }



    /**
     * Without sneaking, idol runs 1→2→1, or 1→2→4→1 once mastered, and acting does the same with 3
     * in place of 2. Sneaking walks backwards, so idol goes 1→4 (or 1→2 unmastered), 4→2 and 2→1.
     */
    @Override
    public int nextMode(LivingEntity entity, @NotNull TensuraSkillInstance instance, boolean sneaking) {
        if(!sneaking) {
            // Example: idol, mode 2, not mastered gives 1, so mode 4 is never offered until
            // mastery. Any other mode, including 3 left over from acting, falls back to 1.
            if (isIdol(instance)) {
                return switch (instance.getMode()) {
                    case 1 -> 2;
                    case 2 -> instance.isMastered(entity) ? 4 : 1;
                    default -> 1;
                };
            } else {
                return switch (instance.getMode()) {
                    case 1 -> 3;
                    case 3 -> instance.isMastered(entity) ? 4 : 1;
                    default -> 1;
                };
            }

        } else {
            // While sneaking, a mode that is not in the current branch, such as 3 in idol, returns
            // 0.
            if(isIdol(instance)){
                return switch (instance.getMode()) {
                    case 2 -> 1;
                    case 1-> (instance.isMastered(entity)) ? 4 : 2;
                    case 4 -> 2;
                    default -> 0;
                };

            } else {
                return switch (instance.getMode()){
                    case 3 -> 1;
                    case 1 ->  (instance.isMastered(entity)) ? 4 : 3;
                    case 4 -> 3;
                    default -> 0;
                };
            }

        }
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        // Slotting depends only on whether UltimateUtils lists this skill id in its config.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }
    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // Both the config check and the parent's own rule must pass.
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    /**
     * Returns false once current ultimates reach soul quality under SOUL_QUALITY_MODE. For
     * example, with soul quality 2 and 2 ultimates, the gate closes. If the capability is absent
     * both counters stay 0, and 0 >= 0 also returns false.
     */
    public boolean meetEPRequirement (Player player, double newEP){
        if(player.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)){
            // AtomicInteger holders let the capability lambda pass values out, since a lambda
            // cannot assign local variables.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(player).ifPresent(cap -> {
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            if(currentUltimates.get() >= soulQuality.get()) return false;
        }

        // Acquisition also needs ENABLE_ULTIMATE_SKILL_ACQUISITION on and this skill id listed as
        // obtainable.
        if(!player.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) return false;
        if(!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) return false;
        // Bewilder comes from Tensura's registry and Captivator from this mod's, hence the fully
        // qualified name for the one whose class name clashes.
        List<TensuraSkill> requiredSkills = List.of(
                com.github.manasmods.tensura.registry.skill.UniqueSkills.BEWILDER.get(),
                UniqueSkills.CAPTIVATOR.get()
        );
        return UltimateUtils.ultimateEvolution(player, requiredSkills);
    }

    @Override
    public int modes() {
        // Matches the modes 1 to 4 handled by nextMode, getModeName and onPressed.
        return 4;
    }

    @NotNull
    public Component getModeName(int mode){
        // Any mode outside 1 to 4 gets an empty component.
        return switch (mode) {
            case 1 -> Component.m_237115_("trmysticism.skill.mode.ame_no_uzume_no_mikoto.performance");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.ame_no_uzume_no_mikoto.encore");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.ame_no_uzume_no_mikoto.spotlight");
            case 4 -> Component.m_237115_("trmysticism.skill.mode.ame_no_uzume_no_mikoto.ornate_star");
            default -> Component.m_237119_();
        };
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onTick(@NotNull ManasSkillInstance instance, LivingEntity livingEntity) {
        Level level = livingEntity.m_9236_();
        // Runs every tick, even when not toggled, re-adding a 240-tick effect at amplifier 9 with
        // ambient, visible and icon all false, so it is renewed well before it runs out.
        livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19595_, 240, 9, false, false, false));
        if(!instance.isToggled()) return;
        // Targets living entities within 10 blocks other than the holder, dropping any for which
        // m_7307_ with the holder is true.
        List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, livingEntity.m_20191_().m_82400_(10D),
                e->e.m_6084_() && !e.m_7306_(livingEntity) && !e.m_7307_(livingEntity));
        for (LivingEntity entity : nearby){
            RandomSource randomSource = entity.m_217043_();
            // Each entity has a 1-in-2 roll every tick. Since the effect lasts 60 ticks, anything
            // staying in range is refreshed almost constantly.
            if(randomSource.m_188503_(2) == 0){
                if(isIdol(instance)){
                entity.m_147207_(new DazzledEffectInstance(MysticismMobEffects.DAZZLED.get(), 60, 0, livingEntity, false, false, false), livingEntity);
                } else{
                    entity.m_147207_(new SpotlightEffectInstance(MysticismMobEffects.SPOTLIGHT.get(), 60, 0, livingEntity, false, false, false), livingEntity);
                }
            }
        }

    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity) {
        // Toggling needs non-negative mastery, the same bound onLearnSkill uses before taking
        // Captivator away.
        return (instance.getMastery()) >= 0;
    }

    public void setIdolModeClient(boolean selected){
        // Writes the shared icon flag; onRelease on the client flips the same field directly.
        this.selected = selected;
    }

    private static boolean isIdol(ManasSkillInstance instance) {
        // A missing "idol" key reads as false, so a fresh instance starts in acting mode.
        return instance.getOrCreateTag().m_128471_("idol");
    }

    @Override
    public void onPressed(@NotNull ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();
        UUID uuid = entity.m_20148_();
        //Performance
        if(instance.getMode() == 1 && entity.m_6144_()){
            float radius = 20F;
            if(instance.isMastered(entity)) radius = 25F;
            // Candidates are living entities other than the caster within 20 blocks, or 25 when
            // mastered, that carry MIND_CONTROL.
            List<LivingEntity> list = level.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(radius), (entity1 -> !entity1.m_7306_(entity) && entity1.m_6084_()
                    && entity1.m_21023_(TensuraMobEffects.MIND_CONTROL.get())));
            if(list.isEmpty()) return;
            // The cost scales with the candidate count. For example, 4 candidates unmastered need
            // 700000 magicules, and falling short ends the press with no cooldown or mastery gain.
            if(SkillHelper.outOfMagicule(entity,magiculeCost(entity, instance) * list.size())) return;
            instance.setCoolDown((instance.isMastered(entity)) ? 3 : 5);
            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            addMasteryPoint(instance,entity);
            for (LivingEntity living : list){
                if(living instanceof Player player){
                    if(player.m_150110_().f_35934_) continue;
                }
                // Only entities whose temporary owner is the caster take damage. Entities
                // controlled by others still counted toward the cost above.
                if(!Objects.equals(uuid, TensuraEPCapability.getTemporaryOwner(living))) continue;
                // The damage equals current health, cut to a tenth by nullification or to half by
                // resistance; for example, 40 health with resistance takes 20. Nullification is
                // checked first, so it wins when both are present.
                float health = living.m_21223_();
                //Resistance
                if (SkillUtils.hasSkill(living, ResistanceSkills.SPIRITUAL_ATTACK_NULLIFICATION.get()))
                    health = health / 10;
                else if (SkillUtils.hasSkill(living, ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get()))
                    health = health / 2;
                // Particles appear only when m_6469_ reports that the damage went through.
                if (living.m_6469_(sourceWithMP(TensuraDamageSources.selfKill(entity), entity, instance), health)) {
                    TensuraParticleHelper.addServerParticlesAroundSelf(living, ParticleTypes.f_123808_);
                    TensuraParticleHelper.addServerParticlesAroundSelf(living, ParticleTypes.f_123792_);
                }
            }
        }
        //Encore
        else if(instance.getMode() == 2){
            // Encore spends the base cost once, whatever the number of entities in range.
            if(SkillHelper.outOfMagicule(entity, instance)) return;
            List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(10D),
                    e->e.m_6084_() && !e.m_7306_(entity));
            for (LivingEntity entities : nearby){
                // Allies get INSPIRATION at amplifier 2 and everything else gets Dazzled, each for
                // 900 ticks when mastered or 600 otherwise. Players with the f_35934_ ability flag
                // are skipped only for Dazzled.
                if(entities.m_7307_(entity)){
                    entities.m_147207_(new MobEffectInstance(TensuraMobEffects.INSPIRATION.get(), instance.isMastered(entity) ? 900 : 600, 2, false, false, false), entity);
                    continue;
                }
                if(entities instanceof Player player && player.m_150110_().f_35934_ )continue;
                entities.m_147207_(new DazzledEffectInstance(MysticismMobEffects.DAZZLED.get(), instance.isMastered(entity) ? 900 : 600, 0, entity, false, false, false), entity);

            }
            // The 60-tick cooldown applies even when nothing was in range.
            instance.setCoolDown(60);
        }
        //Spotlight
        else if(instance.getMode() == 3){
            // Reach is 10 blocks, or 20 when mastered. With no target the press costs nothing and
            // only sets a 10-tick cooldown.
            LivingEntity target = SkillHelper.getTargetingEntity(entity, (instance.isMastered(entity) ? 20D : 10D), false, true);
            if(target == null){
                instance.setCoolDown(10);
                return;
            }
            // A player target with the f_35934_ flag ends the press before any cost or cooldown,
            // telling the caster in red if the caster is a player.
            if(target instanceof Player player && player.m_150110_().f_35934_){
                if(entity instanceof Player player1){
                    player1.m_5661_(Component.m_237115_("trmysticism.skill.captivator.target_immune").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
                return;
            }
            if(SkillHelper.outOfMagicule(entity, instance)) return;
            // Spotlight lasts 600 ticks when mastered and 400 before, and each hit adds a mastery
            // point.
            target.m_147207_(new SpotlightEffectInstance(MysticismMobEffects.SPOTLIGHT.get(), instance.isMastered(entity) ? 600 : 400, 0, entity, false, false, false), entity);
            instance.addMasteryPoint(entity);
            instance.setCoolDown(30);


        }
        //Mesmerized
        else if(instance.getMode() == 4){
            // Without mastery mode 4 does nothing, spending no magicules and setting no cooldown.
            if(!instance.isMastered(entity)) return;
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 20D, true,true);
            if (target == null) {
                instance.setCoolDown(10);
                return;
            }
            if(SkillHelper.outOfMagicule(entity, instance)) return;
            // Mesmerized is a plain 200-tick effect with the caster passed as its source.
            target.m_147207_(new MobEffectInstance(MysticismMobEffects.MESMERIZED.get(), 200, 0, false,false, false), entity);
            instance.setCoolDown(20);
        }
    }
    @Override
    public int getMasteryOnEPAcquirement(Player player) {
        // Gaining the skill through EP grants no starting mastery.
        return 0;
    }

    @Override
    public boolean onHeld(@NotNull ManasSkillInstance instance, LivingEntity entity, int newHoldDuration) {
        //Inspire own summons within 20 blocks and try to mind control every other living being there.
        if(instance.getMode() != 1 || !isHeld(entity)) return false;
        // Magicules are drawn at hold durations divisible by 20, once a second of holding, and
        // running out ends the hold.
        if (newHoldDuration % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)) return false;
        // Past 300 ticks the hold adds one mastery point and calls onRelease directly, so its
        // mode-1 branches apply as on a normal release.
        if(newHoldDuration > 300){
            instance.addMasteryPoint(entity);
            onRelease(instance, entity, newHoldDuration);
            return false;
        }
        UUID playerUUID = entity.m_20148_();
        Level level = entity.m_9236_();
        // Each held tick rescans 20 blocks, whether or not the caster is mastered.
        List<LivingEntity> list = level.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(20D), (target -> !target.m_7306_(entity) && target.m_6084_()));
        for (LivingEntity target : list){
            if(target instanceof Player playerTarget){
                if(playerTarget.m_150110_().f_35934_) continue;
            }
            TensuraEPCapability.getFrom(target).ifPresent((cap) ->{
                // Entities the caster owns, temporarily or permanently, get a 240-tick INSPIRATION
                // at amplifier 3 when mastered or 1 before.
                int i = instance.isMastered(entity) ? 3 : 1;
                if(Objects.equals(cap.getTemporaryOwner(), playerUUID)||Objects.equals(cap.getPermanentOwner(), playerUUID)) {
                    target.m_147207_(new MobEffectInstance(TensuraMobEffects.INSPIRATION.get(), 240, i, false, false, false), entity);
                } else if (CharmSkill.canMindControl(target, level)) {
                    // Mind control lasts 72000 ticks by default, 12000 with resistance toggled, or
                    // 300 with nullification toggled, which overrides resistance. These checks use
                    // isSkillToggled, not hasSkill as Performance does.
                    int duration = SkillUtils.isSkillToggled(target, ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get()) ? 12000 : 72000;
                    if (SkillUtils.isSkillToggled(target, ResistanceSkills.SPIRITUAL_ATTACK_NULLIFICATION.get()))
                        duration = 300;
                    SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.MIND_CONTROL.get(), duration, 0);
                    // Ownership changes only if the effect is actually present after the add,
                    // since checkThenAddEffectSource may not apply it.
                    if (target.m_21023_(TensuraMobEffects.MIND_CONTROL.get())) {
                        // The temporary owner set here is what both Performance paths match
                        // against before dealing damage.
                        cap.setTemporaryOwner(playerUUID);
                        if (target instanceof Mob mob) SkillHelper.removeTarget(mob);
                        if (entity instanceof Player player) {
                            // Taming and horse ownership apply only when the caster is a player.
                            if (target instanceof TamableAnimal tamable) {
                                tamable.m_21828_(player);
                            } else if (target instanceof TensuraHorseEntity tensuraHorse) {
                                tensuraHorse.m_30637_(player);
                            }
                        }
                        // The capability is synced after the owner change.
                        TensuraEPCapability.sync(target);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123798_);
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11733_, SoundSource.PLAYERS, 1, 1);
                    }
                }
            });


        }
        // Returning true keeps the hold going; every false above ends it.
        return true;
    }

    @Override
    public void onRelease(@NotNull ManasSkillInstance instance, LivingEntity entity, int newHoldDuration) {
        if(instance.getMode() == 1 && isHeld(entity) && !entity.m_6144_()){
            // The client flips only its icon flag and sends the new value to the server. The server
            // flips the holder's own flag and shows the message with its flipped value.
            if (entity.m_9236_().m_5776_()) {
                if(entity instanceof Player player){
                    selected = !selected;
                    //Send idol mode to the server
                    MysticismNetwork.sendToServer(new SyncIdolModePacket(player.m_20148_(), selected));
                }
            } else {
                // The server flips the holder's own tag, and markDirty flags the instance as
                // changed.
                instance.getOrCreateTag().m_128379_("idol", !isIdol(instance));
                instance.markDirty();
            }
            // The message reads the flag after the flip, so it names the mode just entered.
            if(!entity.m_9236_().m_5776_() && entity instanceof Player player){
                if(isIdol(instance)){
                    player.m_5661_(Component.m_237115_("trmysticism.skill.mode.ame_no_uzume_no_mikoto.performance.idol").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.LIGHT_PURPLE)), false);
                }
                else {
                    player.m_5661_(Component.m_237115_("trmysticism.skill.mode.ame_no_uzume_no_mikoto.performance.acting").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.BLUE)), false);
                }
            }
            // The 5-tick cooldown is set on both the client and the server.
            instance.setCoolDown(5);


            //Performance Part 2
        } else if (instance.getMode() == 1 && entity.m_6144_()){
            UUID uuid = entity.m_20148_();
            float radius = 20F;
            if(instance.isMastered(entity)) radius = 25F;
            List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(radius), (entity1 -> !entity1.m_7306_(entity) && entity1.m_6084_()
                    && entity1.m_21023_(TensuraMobEffects.MIND_CONTROL.get())));
            // An empty candidate list returns before any cost, cooldown or mastery change.
            if(list.isEmpty()) return;
            if(SkillHelper.outOfMagicule(entity,magiculeCost(entity, instance) * list.size())) return;
            instance.setCoolDown((instance.isMastered(entity)) ? 3 : 5);
            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            addMasteryPoint(instance, entity);
            for (LivingEntity living : list){
                // Only entities this caster took over through onHeld, matched by temporary owner,
                // are hurt.
                if(!Objects.equals(uuid, TensuraEPCapability.getTemporaryOwner(living))) continue;
                float health = living.m_21223_();
                if (SkillUtils.hasSkill(living, ResistanceSkills.SPIRITUAL_ATTACK_NULLIFICATION.get()))
                    health = health / 10;
                else if (SkillUtils.hasSkill(living, ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get()))
                    health = health / 2;
                if (living.m_6469_(sourceWithMP(TensuraDamageSources.selfKill(entity), entity, instance), health)) {
                    TensuraParticleHelper.addServerParticlesAroundSelf(living, ParticleTypes.f_123808_);
                    TensuraParticleHelper.addServerParticlesAroundSelf(living, ParticleTypes.f_123792_);
                }
            }

        }
    }
}
