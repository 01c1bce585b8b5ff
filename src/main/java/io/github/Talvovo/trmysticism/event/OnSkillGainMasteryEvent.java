/*
 * Carries one skill's mastery change: the skill instance, the mastery before and after, and the
 * entity involved. Listeners can rewrite the new value, and the cancelable Pre subtype also
 * carries a gained amount that they can change.
 */
package io.github.Talvovo.trmysticism.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.SkillEvent;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

public class OnSkillGainMasteryEvent extends SkillEvent {
    private int newMastery;
    private LivingEntity entity;
    private int oldMastery;

    public OnSkillGainMasteryEvent(ManasSkillInstance skillInstance, int newMastery, int oldMastery, LivingEntity entity) {
        super(skillInstance);
        this.newMastery = newMastery;
        this.entity = entity;
        this.oldMastery = oldMastery;
    }

    public int getNewMastery() {
        return newMastery;
    }

    public int getOldMastery() {
        return this.oldMastery;
    }

    public LivingEntity getEntity() {
        return this.entity;
    }

    public void setNewMastery(int mastery) {
        newMastery = mastery;
    }

    @Cancelable
    public static class Pre extends OnSkillGainMasteryEvent {

        private int gainedMastery;

        public Pre(ManasSkillInstance skillInstance, int newMastery, int oldMastery, int gainedMastery, LivingEntity entity) {
            super(skillInstance, newMastery, oldMastery, entity);

            this.gainedMastery = gainedMastery;
        }

        public int getGainedMastery() {
            return gainedMastery;
        }

        public void setGainedMastery(int gainedMastery) {
            this.gainedMastery = gainedMastery;
        }
    }
}
