// Stand-in for Tensura's WindAttackResistance: resistance to wind attacks.
package com.github.manasmods.tensura.ability.skill.resist;

public class WindAttackResistance extends ResistSkill {

    public WindAttackResistance() {
        super(ResistType.RESISTANCE, "wind", () -> null);
    }
}
