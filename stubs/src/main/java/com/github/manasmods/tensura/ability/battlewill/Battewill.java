// Stand-in for Tensura's Battewill (sic): a battlewill art, paid with aura.
package com.github.manasmods.tensura.ability.battlewill;

import com.github.manasmods.tensura.ability.TensuraSkill;

public class Battewill extends TensuraSkill {
}
