// Stand-in for Tensura's EarthAttackResistance: resistance to earth attacks.
package com.github.manasmods.tensura.ability.skill.resist;

public class EarthAttackResistance extends ResistSkill {

    public EarthAttackResistance() {
        super(ResistType.RESISTANCE, "earth", () -> null);
    }
}
