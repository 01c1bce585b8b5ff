/*
 * Declares an ultimate-type skill with no behavior beyond what Skill provides.
 */
package io.github.Talvovo.trmysticism.ability.skill.ultimate;

import com.github.manasmods.tensura.ability.skill.Skill;

public class DemeterSkill extends Skill {
    public DemeterSkill() {
        super(Skill.SkillType.ULTIMATE);
    }

}
