// Stand-in for Tensura's DarknessAttackResistance: resistance to darkness attacks.
package com.github.manasmods.tensura.ability.skill.resist;

public class DarknessAttackResistance extends ResistSkill {

    public DarknessAttackResistance() {
        super(ResistType.RESISTANCE, "darkness", () -> null);
    }
}
