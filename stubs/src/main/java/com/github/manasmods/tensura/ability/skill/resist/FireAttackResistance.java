// Stand-in for Tensura's FireAttackResistance: resistance to fire attacks.
package com.github.manasmods.tensura.ability.skill.resist;

public class FireAttackResistance extends ResistSkill {

    public FireAttackResistance() {
        super(ResistType.RESISTANCE, source -> source.m_19384_() || source.m_19385_().toLowerCase(java.util.Locale.ROOT).contains("fire"), () -> null);
    }
}
