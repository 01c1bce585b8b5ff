package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/**
 * An Adephaga holder can eat a low magisteel ingot and gets Hard Stomach armour (level 21 for
 * twenty minutes); anyone else gets nothing from it.
 */
class HardStomachTest extends HostTest {
    private void eatIngot() {
        eat(new ItemStack(TensuraMaterialItems.LOW_MAGISTEEL_INGOT.get(), 2));
    }

    private void eat(ItemStack food) {
        player.m_21008_(InteractionHand.MAIN_HAND, food);
        server.runTicks(1);
        player.f_8941_.m_6261_(player, player.m_9236_(), player.m_21120_(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND);
        server.runTicks(40);
    }

    @Test
    void adephagaHolderEatsMagisteel() {
        SkillAPI.getSkillsFrom(player).learnSkill(UltimateSkills.ADEPHAGA.get());
        eatIngot();
        assertEquals(20, player.m_21124_(MysticismMobEffects.HARD_STOMACH_ARMOR.get()).m_19564_());
        // The game's red mushroom is the mod's food item under the same id: Hard Stomach size II.
        eat(new ItemStack(Items.f_41953_));
        assertEquals(1, player.m_21124_(MysticismMobEffects.HARD_STOMACH_SIZE.get()).m_19564_());
    }

    @Test
    void othersGetNothingFromIt() {
        eatIngot();
        eat(new ItemStack(Items.f_41953_));
        assertFalse(player.m_21023_(MysticismMobEffects.HARD_STOMACH_ARMOR.get()));
        assertFalse(player.m_21023_(MysticismMobEffects.HARD_STOMACH_SIZE.get()));
    }
}
