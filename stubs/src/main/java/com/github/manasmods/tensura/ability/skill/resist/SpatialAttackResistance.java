// Stand-in for Tensura's SpatialAttackResistance: resistance to spatial attacks.
package com.github.manasmods.tensura.ability.skill.resist;

public class SpatialAttackResistance extends ResistSkill {

    public SpatialAttackResistance() {
        super(ResistType.RESISTANCE, "spatial", () -> null);
    }
}
