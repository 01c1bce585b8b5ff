/*
 * Defines an extra skill that, on release, fires rings of light arrows from around the caster's
 * eyes toward a targeted entity or block. While toggled, it quadruples light damage the holder
 * deals unless LIGHT_AND_HEAT_DOMINATION is toggled. It is learnable once LIGHT_MANIPULATION is
 * mastered and the new EP exceeds 2000000. spawnLightArrows places each ring and splits the 8000
 * magicule cost across its arrows.
 */
package io.github.Talvovo.trmysticism.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.entity.projectile.LightArrowProjectile;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LightDominationSkill extends Skill {
    public LightDominationSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/extra/light_domination.png");
    }

    @Override
    public double learningCost() {
        return 100;
    }

    @Override
    public boolean meetEPRequirement(Player player, double newEP) {
        if (!SkillUtils.isSkillMastered(player, ExtraSkills.LIGHT_MANIPULATION.get()))
            return false;

        // The comparison is strict, so exactly 2000000 fails.
        return newEP > 2000000;
    }

    @Override
    public double magiculeCost(LivingEntity livingEntity, ManasSkillInstance manasSkillInstance) {
        return 8000;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance manasSkillInstance, LivingEntity livingEntity) {
        return true;
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        if (instance.isToggled()) {
            // While LIGHT_AND_HEAT_DOMINATION is toggled this bonus is skipped. Otherwise a light
            // hit of 5 becomes 20.
            if (SkillUtils.isSkillToggled(entity, ExtraSkills.LIGHT_AND_HEAT_DOMINATION.get())) return;

            if (DamageSourceHelper.isLightDamage(event.getSource())) {
                event.setAmount(event.getAmount() * 4);
            }
        }

    }

    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int ticksHeldDown) {
        if (SkillHelper.outOfMagicule(entity, instance))
            return;

        entity.m_21011_(InteractionHand.MAIN_HAND, true);
        addMasteryPoint(instance, entity);
        Level level = entity.m_9236_();

        // Mastery raises the range from 20 to 30, used for both the entity search and the block
        // fallback.
        int distance = instance.isMastered(entity) ? 30 : 20;
        Entity target = SkillHelper.getTargetingEntity(entity, distance, false, true);
        Vec3 pos;
        // Arrows aim at the target's m_146892_ point. Without a target they aim 0.5 above the
        // block hit point.
        if (target != null)
            pos = target.m_146892_();
        else {
            BlockHitResult result = SkillHelper.getPlayerPOVHitResult(entity.f_19853_, entity, ClipContext.Fluid.NONE, distance);
            pos = result.m_82450_().m_82520_(0, 0.5, 0);
        }

        // Mastered casts fire two rings of 10 at offsets 2 and 4, for 20 arrows. Unmastered casts
        // fire one ring of 10 at offset 3.
        if (instance.isMastered(entity)) {
            spawnLightArrows(instance, entity , pos, 10, 2);
            spawnLightArrows(instance, entity , pos, 10, 4);
        } else spawnLightArrows(instance, entity , pos, 10,3);

        level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    private void spawnLightArrows(ManasSkillInstance instance, LivingEntity entity, Vec3 pos, int arrowAmount, double distance) {
        // With 10 arrows the step is 36 degrees. Integer division means counts that do not divide
        // 360 leave a gap.
        int arrowRot = 360 / arrowAmount;
        for (int i = 0; i < arrowAmount; ++i) {
            // The factor 0.017453292 converts degrees to radians. A vector of length distance is
            // turned by the arrow's angle, shifted half a step so arrow 0 sits at -18 degrees,
            // then turned by the entity's m_146909_ and m_146908_ angles and added to the eye
            // position.
            Vec3 arrowPos = entity.m_146892_().m_82549_((new Vec3(0.0D, distance, 0.0D)).m_82535_((float)(arrowRot * i - arrowRot / 2.0F) * 0.017453292F).m_82496_(-entity.m_146909_() * 0.017453292F).m_82524_(-entity.m_146908_() * 0.017453292F));
            LightArrowProjectile arrow = new LightArrowProjectile(entity.m_9236_(), entity);
            arrow.setSpeed(2.0F);
            arrow.m_146884_(arrowPos);
            // Each arrow is aimed along the normalized vector from its own start point to pos, so
            // every arrow in the ring converges on the same spot.
            arrow.shootFromRot(pos.m_82546_(arrowPos).m_82541_());
            arrow.setLife(50);
            arrow.setDamage(60);
            // The cost is split evenly across the ring, e.g. 8000 / 10 = 800 per arrow.
            arrow.setMpCost(magiculeCost(entity, instance) / (double)((float)arrowAmount));
            arrow.setSpiritAttack(true);
            arrow.setSkill(instance);
            entity.m_9236_().m_7967_(arrow);
        }
    }
}
