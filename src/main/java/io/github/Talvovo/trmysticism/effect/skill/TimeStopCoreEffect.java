/*
 * Spreads a short time-stop from an affected caster. Every 20 ticks, as gated by m_6584_, m_6742_
 * collects entities inside a 160-block sphere through DrawCircle. Each living one other than the
 * caster gets a fresh 20-tick TIMESTOP. DrawCircle is public and static, so it works for any
 * entity and radius, and with allie_check set it drops holders of the SUSANOO skill.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.effect.template.DamageAction;
import com.github.manasmods.tensura.effect.template.TensuraMobEffect;

import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class TimeStopCoreEffect extends TensuraMobEffect implements DamageAction {
    public TimeStopCoreEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }

    public void m_6742_(@NotNull LivingEntity entity, int amplifier) {
       List<Entity> list = DrawCircle(entity,160,true);
        for (Entity nearby : list) {
            if (nearby instanceof  LivingEntity livingEntity){
                // DrawCircle can return the caster itself, because its distance is 0 and it is not
                // excluded from the query, so it is skipped here.
                if (livingEntity==entity)
                    continue;
                // Twenty ticks at amplifier 1, matching the reapply interval, with no particles and no icon.
                livingEntity.m_7292_(new MobEffectInstance(MysticismMobEffects.TIMESTOP.get(),20,1,false,false,false));

            }


        }
    }

    /**
     * Queries a cube of side 2 × radius around the entity, then keeps only entities strictly
     * inside the sphere. With radius 160 the limit is 25600: an offset of (100, 0, 120) gives
     * 24400 and is kept, while (120, 0, 120) gives 28800 and is dropped. A point exactly on the
     * sphere gives cmp = 0 and is dropped as well.
     */
    public static List<Entity> DrawCircle(LivingEntity entity,int radius, boolean allie_check){
        AABB aabb = new AABB(entity.m_20185_()-radius, entity.m_20186_()-radius,entity.m_20189_()-radius, entity.m_20185_()+ radius, entity.m_20186_()+ radius,entity.m_20189_()+radius);
        List<Entity> entities = entity.f_19853_.m_6249_(null,aabb, Entity::m_6084_);
        List<Entity> ret = new ArrayList<>();
        Vec3 center = new Vec3(entity.m_20185_(),entity.m_20186_(),entity.m_20189_());
        for (Entity base : entities){
            // distance is measured from the caster
            double x = entity.m_20185_();
            double y = entity.m_20186_();
            double z = entity.m_20189_();
            double cmp = radius*radius -( base.m_20185_() -x)*(base.m_20185_() -x) -(base.m_20186_() -y)*(base.m_20186_() -y)-(base.m_20189_() -z)*(base.m_20189_() -z);
            if (cmp>0){
                // Non-living entities also pass this test, since only a LivingEntity can fail it.
                if (allie_check){
                    // The SUSANOO test looks at each base, so with allie_check only entities
                    // lacking that skill are kept.
                    if (!(base instanceof LivingEntity living && SkillUtils.hasSkill(living, (ManasSkill) UltimateSkills.SUSANOO.get()))){
                        ret.add(base);
                    }

                }
                else {
                    ret.add(base);
                }
            }

        }
        return ret;

    }

    /**
     * True only when the remaining duration is a multiple of 20, for example 40 or 20 but not 39.
     */
    public  boolean m_6584_(int pDuration, int amplifier) {

        return pDuration % 20 == 0;
    }



}
