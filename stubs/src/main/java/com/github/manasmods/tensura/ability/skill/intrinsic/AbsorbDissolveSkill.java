// Stand-in for Tensura's AbsorbDissolveSkill: its table of dissolvable items (heal and magicule gained).
package com.github.manasmods.tensura.ability.skill.intrinsic;

import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;

public class AbsorbDissolveSkill extends Skill {

    public AbsorbDissolveSkill() {
        super(SkillType.INTRINSIC);
    }

    public enum Dissolving {
        SLIME_IN_A_BUCKET(() -> TensuraMaterialItems.SLIME_IN_A_BUCKET.get(), 4.0F, 100.0);

        private final Supplier<Item> item;
        private final float heal;
        private final double magicule;

        Dissolving(Supplier<Item> item, float heal, double magicule) {
            this.item = item;
            this.heal = heal;
            this.magicule = magicule;
        }

        public Item getItem() {
            return item.get();
        }

        public float getHeal() {
            return heal;
        }

        public double getMagicule() {
            return magicule;
        }
    }
}
