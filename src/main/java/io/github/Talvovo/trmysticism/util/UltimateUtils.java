/*
 * Decides when a player's mastered unique skills turn into ultimate skills. A static table pairs
 * each base skill with the ultimate it becomes. handleSkillUpgradeOnAwakening walks that table,
 * gated by world gamerules and, when enabled, a soul-quality cap held in the mysticism player
 * capability. ultimateEvolution tests a given skill list for ownership and mastery plus true demon
 * lord or hero status. The two config helpers match a skill id against the allowed and obtainable
 * lists from MysticismSkillsConfig.
 */
package io.github.Talvovo.trmysticism.util;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.config.MysticismSkillsConfig;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class UltimateUtils {
    /**
     * Despite the name, each key is the base skill and each value is the ultimate it upgrades
     * into; as a HashMap its iteration order is unspecified.
     */
    public static final Map<TensuraSkill, TensuraSkill> skillPredecessors = new HashMap<>();

    static {
        skillPredecessors.put((TensuraSkill) UniqueSkills.ENGORGER.get(), (TensuraSkill) UltimateSkills.ADEPHAGA.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.COMMANDER.get(), (TensuraSkill) UltimateSkills.AMATERASU.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.OPPRESSOR.get(), (TensuraSkill) UltimateSkills.ANTAEUS.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.SEER.get(), (TensuraSkill) UltimateSkills.ANTEVORTA.get());
        // This mod's own UniqueSkills class is written with its full package name because the
        // Tensura UniqueSkills class is imported under the same simple name.
        skillPredecessors.put((TensuraSkill) io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.INVERSE.get(), (TensuraSkill) UltimateSkills.ANTITHESIS.get());
        skillPredecessors.put((TensuraSkill) io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.CAPTIVATOR.get(), (TensuraSkill) UltimateSkills.AME_NO_UZUME.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.MUSICIAN.get(), (TensuraSkill) UltimateSkills.APOLLO.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.GOURMET.get(), (TensuraSkill) UltimateSkills.BEELZEBUB.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.SLOTH.get(), (TensuraSkill) UltimateSkills.BELPHEGOR.get());
        skillPredecessors.put((TensuraSkill) io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.STAGNATOR.get(), (TensuraSkill) UltimateSkills.BUSHYASTA.get());
        skillPredecessors.put((TensuraSkill) io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.CRASHER.get(), (TensuraSkill) UltimateSkills.DIONYSUS.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.OBSERVER.get(), (TensuraSkill) UltimateSkills.GALILEO.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.REAPER.get(), (TensuraSkill) UltimateSkills.HADES.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.SNIPER.get(), (TensuraSkill) UltimateSkills.HERACLES.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.FUSIONIST.get(), (TensuraSkill) UltimateSkills.IGNIS.get());
        skillPredecessors.put((TensuraSkill) io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.VICTORIOUS_HARBINGER.get(), (TensuraSkill) UltimateSkills.INVICTUS.get());
        skillPredecessors.put((TensuraSkill) io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.VAINGLORY.get(), (TensuraSkill) UltimateSkills.LAVERNA.get());
        // SEPHIROT is a key here and the value for DREAMER below, so DREAMER leads to SEPHIROT and
        // then to MEPHISTO, each step needing the earlier skill mastered.
        skillPredecessors.put((TensuraSkill) UltimateSkills.SEPHIROT.get(), (TensuraSkill) UltimateSkills.MEPHISTO.get());
        skillPredecessors.put((TensuraSkill) io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.MELANCHOLY.get(), (TensuraSkill) UltimateSkills.OIZYS.get());
        skillPredecessors.put((TensuraSkill) io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.COMPULSOR.get(), (TensuraSkill) UltimateSkills.PERNIDA.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.MURDERER.get(), (TensuraSkill) UltimateSkills.SANDALPHON.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.UNYIELDING.get(), (TensuraSkill) UltimateSkills.SARIEL.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.WRATH.get(), (TensuraSkill) UltimateSkills.SATANAEL.get());
        skillPredecessors.put((TensuraSkill) io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.DREAMER.get(), (TensuraSkill) UltimateSkills.SEPHIROT.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.COOK.get(), (TensuraSkill) UltimateSkills.SUSANOO.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.MARTIAL_MASTER.get(), (TensuraSkill) UltimateSkills.TAKEMIKAZUCHI.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.SHADOW_STRIKER.get(), (TensuraSkill) UltimateSkills.TSUKUYOMI.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.INFINITY_PRISON.get(), (TensuraSkill) UltimateSkills.URIEL.get());
        skillPredecessors.put((TensuraSkill) io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.HIDDEN_RULER.get(), (TensuraSkill) UltimateSkills.VICIEL.get());
        skillPredecessors.put((TensuraSkill) UniqueSkills.FALSIFIER.get(), (TensuraSkill) UltimateSkills.XEZBETH.get());
        skillPredecessors.put((TensuraSkill) io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.GATEKEEPER.get(), (TensuraSkill) UltimateSkills.GILGAMESH.get());
    }
    /**
     * Returns false at the first skill that is missing from the player's storage or not mastered;
     * only when all pass does true demon lord or true hero status decide. An empty list skips the
     * loop, so only that status is tested.
     */
    public static boolean ultimateEvolution(Player entity, List<TensuraSkill> skills) {
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);

        for (TensuraSkill skill : skills) {
            Optional<ManasSkillInstance> instance = storage.getSkill(skill);
            if (instance.isEmpty()) return false;

            if (!instance.get().isMastered(entity)) {
                return false;
            }
        }

        return TensuraPlayerCapability.isTrueDemonLord(entity) || TensuraPlayerCapability.isTrueHero(entity);
    }

    /**
     * Exact string match, so the config entry must be written in the namespace:path form that
     * ResourceLocation.toString produces.
     */
    public static boolean insideConfig(ResourceLocation resourceLocation) {
        List<? extends String> allowedUltimates = MysticismSkillsConfig.getAllowedUltimates();

        return allowedUltimates.contains(resourceLocation.toString());
    }

    /**
     * Same exact-string test as insideConfig, but against a separately read list, so an id can be
     * in one list and not the other.
     */
    public static boolean obtainableUltimates(ResourceLocation resourceLocation) {
        List<? extends String> obtainableUltimates = MysticismSkillsConfig.getObtainableUltimates();

        return obtainableUltimates.contains(resourceLocation.toString());
    }

    /**
     * Returns the ultimate a base skill upgrades into, or null when the skill is not a key in the
     * table.
     */
    private static TensuraSkill getSuccessor(TensuraSkill skill) {
        return skillPredecessors.get(skill);
    }

    /**
     * Learns each ultimate in the table whose base skill the player owns and has mastered and
     * which they do not yet have.
     */
    public static void handleSkillUpgradeOnAwakening(Player player, SkillStorage skillStorage) {
        for (Map.Entry<TensuraSkill, TensuraSkill> entry : skillPredecessors.entrySet()) {
            TensuraSkill currentSkill = entry.getKey();
            TensuraSkill upgradedSkill = entry.getValue();

            // These gates use return, so a failing check ends the whole method, not just this
            // pair. With soul quality mode on, the counts are read again for every pair; if the
            // capability is absent both default to 0 and 0 >= 0 returns. Example: soul quality 2
            // with 2 current ultimates stops at once, while 1 lets the loop go on.
            if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                int soulQuality = MysticismPlayerCapability.getFrom(player).map(IMysticismPlayerCapability::getSoulQuality).orElse(0);
                int currentUltimates = MysticismPlayerCapability.getFrom(player).map(IMysticismPlayerCapability::getCurrentUltimates).orElse(0);

                if (currentUltimates >= soulQuality) return;
            }

            // With ultimate acquisition off, nothing is learned at all.
            if (!player.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION))
                return;

            // Pairs whose ultimate is already owned are skipped, so repeated calls do not relearn
            // it.
            if (!SkillUtils.hasSkill(player, upgradedSkill)) {
                // The base must be both mastered and still owned, and the base is only removed
                // when learnSkill reports that the ultimate was added.
                if (SkillUtils.isSkillMastered(player, currentSkill)) {
                    if (SkillUtils.hasSkill(player, currentSkill)) {
                        if (skillStorage.learnSkill(upgradedSkill)) {
                            // With this rule off, both skills are kept and no message is built;
                            // with it on, the base is forgotten and a red message from
                            // trmysticism.skill.ultimate_upgrade naming the old and new skill is
                            // passed to the player.
                            if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) {
                                skillStorage.forgetSkill(currentSkill);
                                player.m_5661_(
                                        Component.m_237110_("trmysticism.skill.ultimate_upgrade",
                                                currentSkill.getName(), upgradedSkill.getName())
                                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                            }
                        }
                    }
                }
            }
        }
    }
}
