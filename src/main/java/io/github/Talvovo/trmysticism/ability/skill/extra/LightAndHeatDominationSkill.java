/*
 * Defines a three-mode extra skill. Once mastery reaches 100 it can be toggled to multiply fire
 * and light damage by 8. In mode 1, pressing resets a "BreathEntity" tag and holding spawns black
 * flame breath each held tick, paying magicules every 20 ticks.
 */
package io.github.Talvovo.trmysticism.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.entity.magic.breath.BreathEntity;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LightAndHeatDominationSkill extends Skill {
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/extra/light_and_heat_domination.png");
    }

    public int modes() {
        return 3;
    }

    public LightAndHeatDominationSkill() {
         super(SkillType.EXTRA);
     }

     public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
            return 50.0D;
     }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // Toggling is refused below mastery 100, e.g. at 99.
        return instance.getMastery() >= 100;
     }

    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        if (instance.isToggled()) {
            // A fire or light hit of 3 becomes 24 and adds a mastery point. Other damage is
            // untouched.
            if (DamageSourceHelper.isFireDamage(event.getSource()) || DamageSourceHelper.isLightDamage(event.getSource())) {
                event.setAmount(event.getAmount() * 8);
                addMasteryPoint(instance, entity);
            }
        }

    }

    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int ticksHeldDown) {
            // Only mode 1 has a held effect. Returning false from any other mode ends the hold.
            if (instance.getMode() != 1)
                return false;

            // At tick 0, 20, 40 and so on, outOfMagicule is checked, and failing it ends the hold
            // before anything spawns.
            if (ticksHeldDown % 20 == 0 && SkillHelper.outOfMagicule(entity, instance))
                return false;

            // Adds mastery at ticks 100, 200 and so on. The tick > 0 check excludes tick 0.
            if (ticksHeldDown % 100 == 0 && ticksHeldDown > 0)
                addMasteryPoint(instance, entity);

            float damage = instance.isMastered(entity) ? 20.0F : 10.0F;
            // Spawns on every held tick, with damage 20 when mastered and 10 otherwise, passing
            // the 50 magicule cost along.
            BreathEntity.spawnBreathEntity((EntityType) TensuraEntityTypes.BLACK_FLAME_BREATH.get(), entity, instance, damage, this.magiculeCost(entity, instance));
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.0F);

            return true;
     }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        switch (instance.getMode()) {
            case 1 -> {
                // Pressing in mode 1 resets the stored "BreathEntity" value to 0 before the hold
                // begins, and markDirty flags the change.
                instance.getOrCreateTag().m_128405_("BreathEntity", 0);
                instance.markDirty();
            }
        }
    }
}
