/*
 * Adds mysticism setup to Tensura's race selection, running just after the spirit-blessing chance
 * is applied inside the setRace lambda. It resets lightning strikes and, if the gamerule allows,
 * rolls a weighted soul quality. It then branches on the chosen race. A lesser spirit gets a
 * random magic element and that element's intrinsic skills. The generic insect race is swapped,
 * through another setRace call, for one concrete insect race picked at random.
 */
package io.github.Talvovo.trmysticism.mixin.race;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.menu.RaceSelectionMenu;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.TensuraMysticism;
import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2server.IntrinsicSkillsRequestPacket;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RaceSelectionMenu.class)
public abstract class MixinRaceSelectionMenu {


    /**
     * Shadow of Tensura's static setRace. The empty body is not what runs; calls reach Tensura's
     * method.
     */
    @Shadow(remap = false) public static void setRace(Player pPlayer, Race race, boolean resetEP, boolean grantUnique){}


    /**
     * Besides setRace's own arguments, the handler receives the Tensura capability the lambda
     * works on, as cap.
     */
    @Inject(method = "lambda$setRace$2", at = @At(value = "INVOKE", target = "Lcom/github/manasmods/tensura/menu/RaceSelectionMenu;applySpiritBlessingChance(Lnet/minecraft/world/entity/player/Player;Lcom/github/manasmods/tensura/capability/race/ITensuraPlayerCapability;)V",shift = At.Shift.AFTER, by = 1, remap = false))
    private static void injectAfterAddIntrinsicSkill(Player pPlayer, Race race, boolean resetEP, boolean grantUnique, ITensuraPlayerCapability cap, CallbackInfo ci) {

        // Throws IllegalStateException if the mysticism capability is missing, so every player
        // reaching race selection must carry it.
        IMysticismPlayerCapability capM = pPlayer.getCapability(MysticismPlayerCapability.CAPABILITY)
                .orElseThrow(() -> new IllegalStateException("Capability not found!"));

        capM.setLightningStrikes(0);

        // Soul quality is rolled only with the SOUL_QUALITY_MODE gamerule on, and never for the
        // generic insect race, which is replaced below.
        if(pPlayer.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE) && !Objects.equals(TensuraPlayerCapability.getRace(pPlayer), TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.INSECT))) {
            // An AtomicInteger is used because a lambda cannot assign a local. It stays 0 if the
            // capability is absent, and it is passed to the message unchanged.
            AtomicInteger soulQuality = new AtomicInteger();
            MysticismPlayerCapability.getFrom(pPlayer).ifPresent(cap2 -> {
                cap2.setSoulQuality(tensura_Mysticism$getWeightedRandomValue(pPlayer.m_217043_()));
                soulQuality.set(cap2.getSoulQuality());
            });
            pPlayer.m_5661_(Component.m_237110_("trmysticism.soul_quality_mode", new Object[]{soulQuality}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
        }

        if (Objects.equals(TensuraPlayerCapability.getRace(pPlayer), TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_SPIRIT))) {
            MagicElemental[] elements = MagicElemental.values();
            // A fresh java.util.Random, not the player's RandomSource, picks each element with
            // equal chance.
            MagicElemental randomElement = elements[new Random().nextInt(elements.length)];

            // When f_46443_ is true, only the element's namespace is sent to the server, and
            // skills are assigned there. Otherwise they are assigned and learned right here.
            if (pPlayer.f_19853_.f_46443_) {
                MysticismNetwork.sendToServer(new IntrinsicSkillsRequestPacket(randomElement.getNamespace()));
            } else {
                List<TensuraSkill> skillList = new ArrayList();
                // valueOf(name()) yields the same constant as randomElement.
                // assignElementAndSkills fills skillList, and each skill is then learned with its
                // own chat message.
                MagicElemental element = MagicElemental.valueOf(randomElement.name());
                IntrinsicSkillsRequestPacket.assignElementAndSkills(pPlayer, skillList, element);
                SkillStorage storage = SkillAPI.getSkillsFrom(pPlayer);

                for (TensuraSkill skill : skillList) {
                    storage.learnSkill(skill);
                    pPlayer.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{skill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                }

                // Syncing happens once, after all skills are learned, for both Tensura's skill
                // data and the mysticism capability.
                TensuraSkillCapability.sync(pPlayer);
                MysticismPlayerCapability.sync(pPlayer);
            }
        } else if (Objects.equals(TensuraPlayerCapability.getRace(pPlayer), TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.INSECT))) {

            Race insectRace = tensura_Mysticism$randomInsectRace();
            // resetEP is true and grantUnique is false for the replacement insect race.
            setRace(pPlayer, insectRace, true, false);

            // The ant race gets its own message key; the other five insect races share
            // select_insect.
            if(insectRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ANT))){
                pPlayer.m_5661_(Component.m_237110_("trmysticism.race.select_ant", new Object[]{insectRace.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);

            }else{
                pPlayer.m_5661_(Component.m_237110_("trmysticism.race.select_insect",new Object[]{insectRace.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }

        }
    }

    /**
     * Maps one uniform draw onto indices 0 to 7, weighted by cumulative sums. The weights add up
     * to 91, so index 1 comes out 30 times in 91 and index 7 once. For example, a draw of 35
     * passes 10, falls below the next sum of 40, and returns 1.
     */
    @Unique
    private static int tensura_Mysticism$getWeightedRandomValue(RandomSource randomSource) {
        int[] weights = {10, 30, 25, 15, 5, 3, 2, 1};

        int totalWeight = 0;
        for (int weight : weights) {
            totalWeight += weight;
        }

        // Draws with the total weight as the bound. The cumulative loop assumes the draw lies from
        // 0 up to 90.
        int randomNumber = randomSource.m_188503_(totalWeight);

        int cumulativeWeight = 0;
        for (int i = 0; i < weights.length; i++) {
            cumulativeWeight += weights[i];
            if (randomNumber < cumulativeWeight) {
                return i;
            }
        }
        // Reached only if the draw were 91 or more.
        return 0;
    }

    /**
     * Picks one of six concrete insect races with equal chance, using a fresh Random, and logs the
     * chosen race's name.
     */
    @Unique
    private static Race tensura_Mysticism$randomInsectRace(){

        List<Race> insectRaces = new ArrayList<>();
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BEETLE));
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.CENTIPEDE));
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WASP));
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SCORPION));
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ANT));
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPIDER));

        Random random = new Random();
        Race race = insectRaces.get(random.nextInt(insectRaces.size()));
        TensuraMysticism.getLogger().info(race.getName());
        return race;
    }
}
