// Stand-in for Tensura's TensuraConfig: the host's common config entries that trmysticism reads.
package com.github.manasmods.tensura.config;

import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;

public class TensuraConfig {
    public static final TensuraConfig INSTANCE;
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        INSTANCE = new TensuraConfig(builder);
        SPEC = builder.build();
    }

    public final AttributeConfig attributeConfig;
    public final ItemsConfig itemsConfig;
    public final MagiculeConfig magiculeConfig;
    public final MobEffectConfig mobEffectConfig;
    public final NamingConfig namingConfig;
    public final RacesConfig racesConfig;
    public final SkillsConfig skillsConfig;

    private TensuraConfig(ForgeConfigSpec.Builder builder) {
        builder.push("attributes");
        this.attributeConfig = new AttributeConfig(builder);
        builder.pop();
        builder.push("items");
        this.itemsConfig = new ItemsConfig(builder);
        builder.pop();
        builder.push("magicule");
        this.magiculeConfig = new MagiculeConfig(builder);
        builder.pop();
        builder.push("mobEffects");
        this.mobEffectConfig = new MobEffectConfig(builder);
        builder.pop();
        builder.push("naming");
        this.namingConfig = new NamingConfig(builder);
        builder.pop();
        builder.push("races");
        this.racesConfig = new RacesConfig(builder);
        builder.pop();
        builder.push("skills");
        this.skillsConfig = new SkillsConfig(builder);
        builder.pop();
    }

    public static class AttributeConfig {
        public final ForgeConfigSpec.DoubleValue minimumSize;

        AttributeConfig(ForgeConfigSpec.Builder builder) {
            this.minimumSize = builder.comment("Smallest size multiplier an entity can be shrunk to").defineInRange("minimumSize", 0.1, 0.01, 1.0);
        }
    }

    public static class ItemsConfig {
        public final ForgeConfigSpec.IntValue elementalCoreCost;

        ItemsConfig(ForgeConfigSpec.Builder builder) {
            this.elementalCoreCost = builder.comment("Magicule cost of using an elemental core").defineInRange("elementalCoreCost", 1000, 0, 1000000);
        }
    }

    public static class MagiculeConfig {
        public final ForgeConfigSpec.DoubleValue manaRegen;
        public final ForgeConfigSpec.DoubleValue auraRegen;

        MagiculeConfig(ForgeConfigSpec.Builder builder) {
            this.manaRegen = builder.comment("Share of the maximum magicule regenerated per second").defineInRange("manaRegen", 0.001, 0.0, 1.0);
            this.auraRegen = builder.comment("Share of the maximum aura regenerated per second").defineInRange("auraRegen", 0.001, 0.0, 1.0);
        }
    }

    public static class MobEffectConfig {
        public final ForgeConfigSpec.IntValue maxFear;

        MobEffectConfig(ForgeConfigSpec.Builder builder) {
            this.maxFear = builder.comment("Highest fear level").defineInRange("maxFear", 5, 0, 255);
        }
    }

    public static class NamingConfig {
        public final ForgeConfigSpec.DoubleValue maxCost;

        NamingConfig(ForgeConfigSpec.Builder builder) {
            this.maxCost = builder.comment("Highest magicule cost of naming").defineInRange("maxCost", 100000.0, 0.0, 1.0E9);
        }
    }

    public static class RacesConfig {
        public final ForgeConfigSpec.DoubleValue epToSaint;
        public final ForgeConfigSpec.DoubleValue epToDivine;
        public final ForgeConfigSpec.IntValue bossForSaint;

        RacesConfig(ForgeConfigSpec.Builder builder) {
            this.epToSaint = builder.comment("EP needed for a saint evolution").defineInRange("epToSaint", 200000.0, 0.0, 1.0E12);
            this.epToDivine = builder.comment("EP needed for a divine evolution").defineInRange("epToDivine", 400000.0, 0.0, 1.0E12);
            this.bossForSaint = builder.comment("Bosses to kill for a saint evolution").defineInRange("bossForSaint", 5, 1, 1000);
        }
    }

    public static class SkillsConfig {
        public final ForgeConfigSpec.DoubleValue maximumEPSteal;
        public final ForgeConfigSpec.IntValue severanceRemoveSec;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> skillCreatorSkills;

        SkillsConfig(ForgeConfigSpec.Builder builder) {
            this.maximumEPSteal = builder.comment("Most EP one steal can take").defineInRange("maximumEPSteal", 100000.0, 0.0, 1.0E12);
            this.severanceRemoveSec = builder.comment("Seconds until severance wears off").defineInRange("severanceRemoveSec", 60, 0, 100000);
            this.skillCreatorSkills = builder.comment("Skills that the skill creator may create").<List<? extends String>>define("skillCreatorSkills", List.of());
        }
    }
}
