/*
 * For 1000 magicules, launches the user upward and along its horizontal look direction, after
 * resetting airTicks to 0 and setting skillUsed in the skill tag; a magicule shortfall ends the
 * press before any change.
 */
package io.github.Talvovo.trmysticism.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class CorruptionSkill extends Skill {
    public CorruptionSkill() {
        super(SkillType.INTRINSIC);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/placeholder.png");
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 1000;
    }


    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (SkillHelper.outOfMagicule(entity, instance)) return;
        instance.getOrCreateTag().m_128405_("airTicks", 0);
        instance.getOrCreateTag().m_128379_("skillUsed", true);
        Vec3 lookDirection = entity.m_20154_().m_82541_();
        
        // Horizontal speed is 1.5 times the look vector's horizontal part, and the vertical speed
        // is a fixed 1.5: looking level north gives (0, 1.5, -1.5), and looking straight up gives
        // about (0, 1.5, 0).
        Vec3 velocity = new Vec3(
            lookDirection.f_82479_ * 1.5,
            1.5,
            lookDirection.f_82481_ * 1.5
        );
        
        entity.m_20256_(velocity);
        // Flags the entity so the replaced velocity is sent to the client.
        entity.f_19864_ = true;
    }

}
