// Stand-in for Tensura's WaterAttackResistance: resistance to water attacks.
package com.github.manasmods.tensura.ability.skill.resist;

public class WaterAttackResistance extends ResistSkill {

    public WaterAttackResistance() {
        super(ResistType.RESISTANCE, "water", () -> null);
    }
}
