/*
 * Grants or extends the SUMMON_MEDIUM_ELEMENTAL skill. On the server, taming an IElementalSpirit
 * whose spirit level id is 2 either learns a new instance carrying that spirit's summon level,
 * with a gold chat message, or adds the level to the instance already learned and syncs. A spirit
 * level update for a common elemental at level id 2 or higher learns a fresh TensuraSkillInstance
 * of the same skill.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.api.entity.subclass.IElementalSpirit;
import com.github.manasmods.tensura.event.SpiritLevelUpdateEvent;

import io.github.Talvovo.trmysticism.ability.magic.summon.SummonDarkLightElementalMagic;
import io.github.Talvovo.trmysticism.registry.magic.MysticismSummonMagics;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.AnimalTameEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerInteractionHandler {

    @SubscribeEvent
    public static void onTaming(AnimalTameEvent e){
        Animal animal = e.getAnimal();
        // The handler returns when m_5776_ is true for the animal's level, so storage changes
        // happen only on the other side.
        if(animal.m_9236_().m_5776_())
            return;
        Player owner = e.getTamer();
        if(animal instanceof IElementalSpirit spirit) {
            SkillStorage storage = SkillAPI.getSkillsFrom(owner);

            // Only level id exactly 2 counts; spirits at any other level leave the storage
            // unchanged.
            if(spirit.getSpiritLevel().getId() == 2){
                ManasSkill skill = MysticismSummonMagics.SUMMON_MEDIUM_ELEMENTAL.get();
                Optional<ManasSkillInstance> optional = storage.getSkill(skill);

                if(optional.isEmpty()) {
                    ManasSkillInstance instance = new ManasSkillInstance(skill);

                    // The summon level is added before learnSkill, so the learned instance already
                    // carries it.
                    SummonDarkLightElementalMagic.addSpiritSummonLevel(instance, spirit);

                    // The acquisition message is sent only when learnSkill returns true.
                    if(storage.learnSkill(instance)) {
                        owner.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{skill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    }

                } else {
                    SummonDarkLightElementalMagic.addSpiritSummonLevel(optional.get(), spirit);
                    // The existing instance was changed directly rather than through learnSkill,
                    // so syncChanges is called to push it.
                    storage.syncChanges();
                }
            }
        }
    }

    @SubscribeEvent
    public static void onUpdateSpiritLevel(SpiritLevelUpdateEvent e){
        Player player = e.getEntity();
        MagicElemental elemental = e.getElemental();
        SpiritualMagic.SpiritLevel level = e.getSpiritLevel();

        if(MagicElemental.getCommonElementals().contains(elemental) && level.getId() >= 2){
            // Unlike taming, no spirit summon level is added here, the learnSkill result is
            // ignored, and no message is sent.
            SkillAPI.getSkillsFrom(player).learnSkill(new TensuraSkillInstance(MysticismSummonMagics.SUMMON_MEDIUM_ELEMENTAL.get()));
        }
    }
}
