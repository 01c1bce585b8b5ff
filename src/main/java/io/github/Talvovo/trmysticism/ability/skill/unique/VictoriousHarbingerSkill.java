/*
 * A unique skill. Pressing it charges magicules, then gives the holder and every allied living
 * entity within ten blocks resistance and speed for 600 ticks. It then plays a sound, sets a
 * cooldown of 60 and adds a mastery point. Mastery raises resistance to the second level.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * Unique skill that heralds victory: pressing it rallies its holder and every ally within ten
 * blocks with resistance and speed for thirty seconds. It is the predecessor of Invictus.
 */
public class VictoriousHarbingerSkill extends Skill {
    public VictoriousHarbingerSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/victorious_harbinger.png");
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 1000;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // If the holder is out of magicules, the method returns before any effect, sound, cooldown
        // or mastery.
        if (SkillHelper.outOfMagicule(entity, instance)) return;
        // Resistance II once mastered, I before.
        int amplifier = instance.isMastered(entity) ? 1 : 0;
        // The box is the holder's bounding box grown by 10 on every side. The predicate keeps the
        // holder itself and any entity allied to it, so enemies and neutral mobs are left out.
        List<LivingEntity> rallied = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(10.0),
                (living) -> living == entity || living.m_7307_(entity));
        for (LivingEntity living : rallied) {
            // 600 ticks is thirty seconds.
            living.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 600, amplifier));
            // Speed always uses amplifier 0, the first level, whether mastered or not.
            living.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600, 0));
        }
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.0F);
        instance.setCoolDown(60);
        addMasteryPoint(instance, entity);
    }
}
