/*
 * Skill instance type for MysticismSkill: each hook call is forwarded to the owning skill with
 * this instance added as the first argument, so behaviour lives in the skill subclass. The casts
 * assume that the skill passed to the constructor is a MysticismSkill; any other skill makes these
 * calls throw ClassCastException.
 */
package io.github.Talvovo.trmysticism.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;

import io.github.Talvovo.trmysticism.event.OnSkillGainMasteryEvent;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class MysticismSkillInstance extends TensuraSkillInstance {
    public MysticismSkillInstance(ManasSkill skill) {
        super(skill);
    }

    @Override
    public MysticismSkillInstance clone() {
        // The copy is built from the same skill and filled through a round trip via toNBT, so it
        // holds whatever state that serialisation captures.
        MysticismSkillInstance clone = new MysticismSkillInstance(this.getSkill());
        clone.deserialize(this.toNBT());
        return clone;
    }

    public void onGainMastery(LivingEntity living, OnSkillGainMasteryEvent event) {
        ((MysticismSkill)this.getSkill()).onGainMastery(this, living, event);
    }

    public void onKillEntity(LivingEntity source, LivingEntity target, LivingDeathEvent event) {
        ((MysticismSkill)this.getSkill()).onKillEntity(this, source, target, event);
    }

    public void onTargetHit0HP(LivingEntity source, LivingEntity target, LivingHurtEvent event) {
        ((MysticismSkill)this.getSkill()).onTargetHit0HP(this, source, target, event);
    }

    public void onSelfHit0HP(LivingEntity source, LivingEntity user, LivingHurtEvent event) {
        ((MysticismSkill)this.getSkill()).onSelfHit0HP(this, source, user, event);
    }

    public void onSubordinateHit0HP(LivingEntity source, LivingEntity target, LivingEntity owner, LivingHurtEvent event) {
        ((MysticismSkill)this.getSkill()).onSubordinateHit0HP(this, source, target, owner, event);
    }

    /**
     * The tag lives on the skill object, so all instances of one skill, clones included, see the
     * same tag.
     */
    public CompoundTag getData(){
        return ((MysticismSkill)this.getSkill()).getData();
    }

    public void setData(CompoundTag tag){
        ((MysticismSkill)this.getSkill()).setData(tag);
    }
}
