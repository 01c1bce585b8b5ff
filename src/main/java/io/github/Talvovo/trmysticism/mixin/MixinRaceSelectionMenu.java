/*
 * Extends race selection right after the spirit blessing chance is applied inside the menu's
 * setRace lambda. The player's lightning strike count is reset, and a weighted soul quality value
 * is rolled when the soul quality rule is on. A lesser spirit gets a random magic element and the
 * skills tied to it, and the generic insect race is swapped for one of six concrete insect races
 * through the shadowed setRace. Each race check reads the player's current race afresh.
 */
package io.github.Talvovo.trmysticism.mixin;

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
import java.util.Locale;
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
     * The injection lands one instruction after the applySpiritBlessingChance call, and the
     * handler's parameters must match the lambda's arguments, so its signature has to stay in step
     * with the lambda.
     */
    @Inject(
            method = "lambda$setRace$2",
            at = @At(value = "INVOKE",
                     target = "Lcom/github/manasmods/tensura/menu/RaceSelectionMenu;applySpiritBlessingChance(Lnet/minecraft/world/entity/player/Player;Lcom/github/manasmods/tensura/capability/race/ITensuraPlayerCapability;)V",
                     shift = At.Shift.AFTER,
                     by = 1,
                     remap = false) // 必要に応じてリマッピングを指定
    )
    private static void injectAfterAddIntrinsicSkill(Player pPlayer, Race race, boolean resetEP, boolean grantUnique, ITensuraPlayerCapability cap, CallbackInfo ci) {
        // Throws if the capability is absent, so everything below may assume it exists.
        IMysticismPlayerCapability capM = pPlayer.getCapability(MysticismPlayerCapability.CAPABILITY)
                .orElseThrow(() -> new IllegalStateException("Capability not found!"));
        capM.setLightningStrikes(0);
        //魂質数の調整
        if(pPlayer.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE) && !TensuraPlayerCapability.getRace(pPlayer).equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.INSECT))){
            // The generic insect race is excluded from the roll. The AtomicInteger carries the
            // rolled value out of the lambda and stays 0 if the capability is absent.
            AtomicInteger SoulQuality = new AtomicInteger();
            MysticismPlayerCapability.getFrom(pPlayer).ifPresent(capability -> {
                IMysticismPlayerCapability cap1 = (IMysticismPlayerCapability) capability;
                // Rolls a value from 0 to 7 with getWeightedRandomValue and reads it back for the
                // chat message.
                cap1.setSoulQuality(getWeightedRandomValue(pPlayer.m_217043_()));
                SoulQuality.set(cap1.getSoulQuality());
            });
            pPlayer.m_5661_(Component.m_237110_("trmysticism.soul_quality_mode",SoulQuality)
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)),false);
        }
        //精霊の場合は属性をランダムに決めて、スキルを取得する
        if(TensuraPlayerCapability.getRace(pPlayer).equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_SPIRIT))){
            MagicElemental[] elements = MagicElemental.values();
            // Each element is equally likely; this uses java.util.Random rather than the player's
            // RandomSource.
            MagicElemental randomElement = elements[new Random().nextInt(elements.length)];
            //packet送信の為クライアントサイドとサーバーサイドで処理を変える
            if(pPlayer.f_19853_.f_46443_){
                // Only the element's namespace is sent; no skills are learned in this branch.
                MysticismNetwork.sendToServer(new IntrinsicSkillsRequestPacket(randomElement.getNamespace()));
            }
            else{
                List<TensuraSkill> skillList = new ArrayList<>();
                // Round-trips through the namespace, so the upper-cased namespace must equal an
                // enum constant name, or valueOf throws IllegalArgumentException.
                MagicElemental element = MagicElemental.valueOf(randomElement.getNamespace().toUpperCase(Locale.ROOT));
                // skillList starts empty and is filled only by assignElementAndSkills, so exactly
                // the skills it adds are learned and announced below.
                IntrinsicSkillsRequestPacket.assignElementAndSkills(pPlayer,skillList,element);
                SkillStorage storage = SkillAPI.getSkillsFrom(pPlayer);
                for (TensuraSkill skill : skillList){
                    storage.learnSkill(skill);
                    //スキル獲得のチャット
                    pPlayer.m_5661_(Component.m_237110_("tensura.skill.acquire", skill.getName())
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                }
                // Both capabilities are synced once, after the loop, rather than per skill.
                TensuraSkillCapability.sync(pPlayer);
                MysticismPlayerCapability.sync(pPlayer);
            }
        }
        else if(TensuraPlayerCapability.getRace(pPlayer).equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.INSECT))){
            // The generic insect race is replaced at once, with resetEP true and grantUnique false
            // for the new race.
            Race insectRace = randomInsectRace();
            setRace(pPlayer, insectRace,true,false);
            // The ant race gets its own message key; the other five races share one.
            if(insectRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ANT))){
                pPlayer.m_5661_(Component.m_237110_("trmysticism.race.select_ant", insectRace.getName())
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)),false);
            }
            else{
                pPlayer.m_5661_(Component.m_237110_("trmysticism.race.select_insect", insectRace.getName())
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)),false);
            }
        }
    }

    @Unique
    private static int getWeightedRandomValue(RandomSource randomSource) {
        // 重み付けの設定 (1の確率が最も高く、7に向かって低くなる)
        int[] weights = {10, 30, 25, 15, 5, 3, 2, 1};  // 各値に対する重み

        // 各重みの合計
        int totalWeight = 0;
        // The weights sum to 91, so value 1 has a chance of 30/91 and value 7 has 1/91.
        for (int weight : weights) {
            totalWeight += weight;
        }

        // ランダムな数を生成 (0から総重み未満の範囲)
        int randomNumber = randomSource.m_188503_(totalWeight);

        // 重み付けに応じて値を選択
        int cumulativeWeight = 0;
        for (int i = 0; i < weights.length; i++) {
            cumulativeWeight += weights[i];
            // Example: a draw of 10 fails at i = 0, since the cumulative weight is 10, then 10 <
            // 40 at i = 1 returns 1.
            if (randomNumber < cumulativeWeight) {
                return i;  // 重みに基づいた値を返す (0～7)
            }
        }

        // Reached only if the draw is at least the full 91, which a draw below totalWeight never
        // is.
        return 0;  // デフォルトとして0を返す（通常ここに来ることはないはず）
    }

    @Unique
    private static Race randomInsectRace(){
        List<Race> insectRaces = new ArrayList<>();
        //追加は勝手に
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BEETLE));
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.CENTIPEDE));
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WASP));
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SCORPION));
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ANT));
        insectRaces.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPIDER));

        Random random = new Random();

        // Uniform pick among the listed races; adding a race to the list is enough to include it.
        Race race = insectRaces.get(random.nextInt(insectRaces.size()));
        TensuraMysticism.getLogger().info(race.getName());
        return race;
    }


    /**
     * Mixin binds calls to this stub to RaceSelectionMenu's own static setRace, so the
     * AssertionError body is not what runs.
     */
    @Shadow(remap = false)
    public static void setRace(Player pPlayer, Race race, boolean resetEP, boolean grantUnique) {
        throw new AssertionError();
    }
}
