/*
 * Adds extra steps to the race-selection menu's race-setting lambda, running right after its
 * spirit-blessing roll. A player whose race is the lesser spirit gets a random element. On the
 * client side that element's name is sent to the server in a request packet. On the server side
 * the element and its skills are assigned directly, each skill is learned and announced, and then
 * both capabilities are synced. A player whose race is the insect race is instead moved to one of
 * six insect races, picked at random, and gets a gold chat message about it.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.menu.RaceSelectionMenu;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.TensuraMysticism;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2server.IntrinsicSkillsRequestPacket;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RaceSelectionMenu.class)
public abstract class RaceSelectionMenuMixin {
    /**
     * Shadow of the menu's static setRace; the empty body is never run, and calls go to the target
     * class's own method.
     */
    @Shadow(remap = false)
    public static void setRace(Player pPlayer, Race race, boolean resetEP, boolean grantUnique){}

    /**
     * The handler's parameters must match the lambda's parameters plus the capability it receives,
     * or the injection cannot bind; remap is off because these are the other mod's own names.
     */
    @Inject(at = @At(value = "INVOKE", target = "Lcom/github/manasmods/tensura/menu/RaceSelectionMenu;applySpiritBlessingChance(Lnet/minecraft/world/entity/player/Player;Lcom/github/manasmods/tensura/capability/race/ITensuraPlayerCapability;)V", shift = At.Shift.AFTER, by = 1, remap = false), method = "lambda$setRace$2")
    private static void injectAfterAddIntrinsicSkill(Player pPlayer, Race race, boolean resetEP, boolean grantUnique,
                                                     ITensuraPlayerCapability cap, CallbackInfo ci){
        if(TensuraPlayerCapability.getRace(pPlayer).equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_SPIRIT))){
            MysticismPlayerCapability.Element[] elements = MysticismPlayerCapability.Element.values();
            // The index is uniform over every constant of Element, from 0 up to values().length -
            // 1.
            MysticismPlayerCapability.Element randomElement = elements[new Random().nextInt(elements.length)];
            // This is the client-side flag of the player's level: the client only asks the server
            // to grant the element, and the server does the grant.
            if(pPlayer.f_19853_.f_46443_)
                MysticismNetwork.INSTANCE.sendToServer(new IntrinsicSkillsRequestPacket(randomElement.getName()));
            else{
                // The list starts empty and is passed to assignElementAndSkills; the loop below
                // grants whatever it holds afterwards, so an empty list grants nothing and sends
                // no messages.
                List<TensuraSkill> skillList = new ArrayList<>();
                // Converts the name back to the constant. This works only while
                // getName().toUpperCase(Locale.ROOT) equals the constant's name; otherwise valueOf throws.
                MysticismPlayerCapability.Element element = MysticismPlayerCapability.Element.valueOf(randomElement.getName().toUpperCase(Locale.ROOT));
                IntrinsicSkillsRequestPacket.assignElementAndSkills(pPlayer, skillList, element);
                SkillStorage skillCapability = SkillAPI.getSkillsFrom(pPlayer);

                // Each skill is learned and then announced in chat as a gold translatable message;
                // the false argument sends it to chat rather than the action bar.
                for (TensuraSkill skill : skillList) {
                    skillCapability.learnSkill(skill);
                    pPlayer.m_5661_(Component.m_237110_("tensura.skill.acquire", skill.getName())
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                }
                // Syncing comes only after every skill is learned, so the client gets the whole
                // set in one sync of each capability.
                TensuraSkillCapability.sync(pPlayer);
                MysticismPlayerCapability.sync(pPlayer);
            }
        }
        else if(TensuraPlayerCapability.getRace(pPlayer).equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.INSECT))){
            Race insectRace = randomInsectRace();
            // The insect placeholder race is replaced by the picked race, with EP reset and no
            // unique skill granted.
            setRace(pPlayer, insectRace, true, false);
            // Ant has its own translation key; the other five races share the insect key.
            if(insectRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ANT))) {
                pPlayer.m_5661_(Component.m_237110_("trmysticism.race.select_ant", insectRace.getName())
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }else{
                pPlayer.m_5661_(Component.m_237110_("trmysticism.race.select_insect", insectRace.getName())
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }
        }
    }

    /**
     * Builds the six-race list anew on every call and picks one uniformly: nextInt(6) yields 0 to
     * 5, so for example 4 selects ANT and 0 selects BEETLE.
     */
    private static Race randomInsectRace(){
        List<Race> insectRaces = new ArrayList<>();
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BEETLE));
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.CENTIPEDE));
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WASP));
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SCORPION));
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ANT));
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPIDER));
        Random random = new Random();
        // Pick random element within insectRaces list
        Race race = insectRaces.get(random.nextInt(insectRaces.size()));
        // Logs the picked race's name at info level before returning it.
        TensuraMysticism.getLogger().info(race.getName());
        return race;
    }
}
