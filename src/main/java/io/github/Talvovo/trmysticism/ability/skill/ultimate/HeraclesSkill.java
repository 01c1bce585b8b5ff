/*
 * Defines an ultimate skill that, while toggled on, keeps three sense effects on its user and
 * quadruples the spatial damage it deals. It has two modes: mode 1 puts an anti-material sniper
 * rifle into an empty hand, and mode 2 lets scrolling adjust a stored "range" value. Getting the
 * skill depends on gamerules, the ultimate config and an evolution check that needs Sniper and
 * Spatial Domination; learning it raises the soul-quality ultimate count and may remove Sniper.
 * The "range" tag is shared state: onPressed sets it to 0.5 when it is absent and onScroll moves
 * it within bounds.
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
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.items.MysticismWeaponItems;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.Nullable;

public class HeraclesSkill extends Skill {


    public HeraclesSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public @Nullable ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/heracles.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 3E5;
    }

    @Override
    public boolean meetEPRequirement(Player player, double v) {

        // In soul-quality mode the player may hold only as many ultimates as their soul quality
        // allows; this check runs before the other gamerule checks.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            // The lambda cannot assign plain locals, so the values are carried out through
            // AtomicIntegers; if the capability is absent both stay 0, and 0 >= 0 refuses the
            // skill.
            MysticismPlayerCapability.getFrom(player).ifPresent(cap -> {
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            if (currentUltimates.get() >= soulQuality.get()) {
                return false;
            }
        }
        if (!player.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) {
            return false;
        }
        // The skill must also be listed as obtainable before the evolution check runs against
        // Sniper and Spatial Domination.
        if (!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) return false;
        List<TensuraSkill> requiredSkills = List.of(UniqueSkills.SNIPER.get(), ExtraSkills.SPATIAL_DOMINATION.get());
        return UltimateUtils.ultimateEvolution(player,requiredSkills);
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = UniqueSkills.SNIPER.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // Returning here keeps a repeat unlock from raising the ultimate count or removing Sniper
        // again.
        if (SkillUtils.hasSkill(entity, currentSkill)) return; //Don't do anything if the player already have this skill
        if (entity instanceof Player player) {
            // The count rises before the upgrade gamerule, mastery and temporary checks below, so
            // it rises whether or not Sniper is later removed.
            if(entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom((Player) entity).ifPresent(cap -> {
                            int currentUltimates = cap.getCurrentUltimates();
                            cap.setCurrentUltimates(currentUltimates+1);
                        }
                );
            }
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) return;
            if (player.m_7500_()) return;
            // Negative mastery or a temporary grant leaves Sniper in place and sends no message.
            if (instance.getMastery() < 0 || instance.isTemporarySkill())
                return; //Only when the skill is really learned in here.
            if (storage.getSkill(previousSkill).isPresent()) //if player have the previous skill
                storage.forgetSkill(previousSkill);
            // The upgrade message is sent even when Sniper was not in storage.
            player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", previousSkill.getName(), currentSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
        }
    }

    @Override
    public int modes() {
        return 2;
    }
    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
       // The reverse flag is ignored: mode 1 goes to 2, and every other mode, including 2, goes to
       // 1.
       if (instance.getMode() == 1)return 2;
       else return 1;
    }

    /**
     * @param instance Skill instance to check for interaction
     * @return Whether this skill is allowed by the ultimate config and by the parent check.
     */
    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {

        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance,entity) ;

    }

    @Override
    public Component getModeName(int mode) {
        MutableComponent component  ;
        switch (mode){
            case 1 -> component = Component.m_237115_("trmysticism.skill.mode.heracles.create_weapon");
            case 2 -> component = Component.m_237115_("trmysticism.skill.mode.heracles.weapon_zoom");
            // Any mode other than 1 or 2 gets an empty name rather than an error.
            default -> component = Component.m_237119_() ;
        }
        return component;
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity living, LivingHurtEvent e) {
        if (instance.isToggled() ) {

             // Only spatial damage is changed, and only while toggled; for example a 10-damage
             // spatial hit becomes 40.
             if (DamageSourceHelper.isSpatialDamage(e.getSource())){
                 e.setAmount(e.getAmount() * 4.0F);
             }
        }
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity livingEntity) {
        // Ticking depends only on the toggle, so onTick runs just while the skill is on.
        return instance.isToggled();
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Mode 1 (creating the rifle) costs 300000 magicules and mode 2 costs 1000; any other mode
        // is free.
        return switch (instance.getMode()) {
            case 1 -> 3.0E5D;
            case 2 -> 1000;
            default -> .0D;
        };
    }


    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity livingEntity) {
        if (instance.getMode() == 1){
            InteractionHand availableHand = null;
            // The main hand is tried first; if both hands hold items nothing happens at all, with
            // no rifle, tag or sound.
            if (livingEntity.m_21205_().m_41619_()) availableHand = InteractionHand.MAIN_HAND;
            else if (livingEntity.m_21206_().m_41619_()) availableHand = InteractionHand.OFF_HAND;
            if (availableHand != null) {
                CompoundTag tag = instance.getOrCreateTag();
                // The range is set only when missing, so a value already lowered by scrolling
                // survives later presses.
                if (!tag.m_128441_("range"))tag.m_128347_("range",0.5D);
                // Players also get a 10-tick cooldown on the rifle item as it appears; other
                // living entities skip this.
                if (livingEntity instanceof Player player) player.m_36335_().m_41524_(MysticismWeaponItems.ANTI_MATERIAL_SNIPER_RIFLE.get(), 10);
                livingEntity.m_21008_(availableHand,new ItemStack(MysticismWeaponItems.ANTI_MATERIAL_SNIPER_RIFLE.get()));
                livingEntity.m_21011_(availableHand, true);
                livingEntity.f_19853_.m_6263_(
                        null,
                        livingEntity.m_20185_(),livingEntity.m_20186_(),livingEntity.m_20189_(),
                        SoundEvents.f_11887_,
                        SoundSource.PLAYERS ,
                        1F, 1F
                );
            }
        }
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity livingEntity) {
        // Running short of the 25-magicule threshold turns the skill off and, for players, sends a
        // red message naming it.
        if (SkillHelper.outOfMagicule(livingEntity,25D)) {
            if (livingEntity instanceof Player player)player.m_5661_(Component.m_237110_("tensura.skill.lack_magicule.toggled_off", instance.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            instance.setToggled(false) ;
        }else {
            // Each tick refreshes the effects to 200 ticks; Presence Sense uses amplifier 1 while
            // the other two use 0, and all three are applied with the same three false flags.
            livingEntity.m_7292_(
                    new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(),
                            200,
                            1,
                            false,
                            false,
                            false)) ;
            livingEntity.m_7292_(new MobEffectInstance(TensuraMobEffects.HEAT_SENSE.get(),200,0,false,false,false)) ;
            livingEntity.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(),200,0,false,false,false)) ;
        }
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity livingEntity) {
        // Calling onTick here applies the effects at once instead of waiting for the first tick,
        // and can switch the skill straight back off if magicules are short.
        onTick(instance, livingEntity);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity livingEntity) {
        if (livingEntity.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get())) {
            // Presence Sense is removed only at amplifier 1, the level onTick applies, so a
            // Presence Sense at another level is left in place.
            int level = Objects.requireNonNull(livingEntity.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get())).m_19564_();
            if (level == 1) livingEntity.m_21195_(TensuraMobEffects.PRESENCE_SENSE.get());

        }
        // Heat Sense and Auditory Sense are removed whatever their level or source.
        livingEntity.m_21195_(TensuraMobEffects.HEAT_SENSE.get());
        livingEntity.m_21195_(TensuraMobEffects.AUDITORY_SENSE.get());
    }

    @Override
    public void onScroll(ManasSkillInstance instance, LivingEntity living, double delta) {

        if (instance.getMode() == 2) {
            CompoundTag tag = instance.getOrCreateTag();
            // Each scroll step moves the range by 0.05 times delta, clamped to 0.005..0.5; for
            // example 0.5 with delta 1 gives 0.45, while 0.5 with delta -1 gives 0.55, which is
            // clamped back to 0.5.
            double newRange = Mth.m_14008_(tag.m_128459_("range") - (0.05D * delta),0.005D,0.5D);
            // The tag is written and marked dirty only when the clamped value differs, so
            // scrolling at either bound syncs nothing.
            if (tag.m_128459_("range") != newRange){
                tag.m_128347_("range", newRange);
                instance.markDirty();
            }

        }

    }
}
