// Stand-in for Tensura's LightAttackResistance: resistance to light attacks.
package com.github.manasmods.tensura.ability.skill.resist;

public class LightAttackResistance extends ResistSkill {

    public LightAttackResistance() {
        super(ResistType.RESISTANCE, "light", () -> null);
    }
}
