// Stand-in for Tensura's TensuraTags: the host's block, entity type and item tags that trmysticism checks.
package com.github.manasmods.tensura.data;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class TensuraTags {
    public static class Blocks {
        public static final TagKey<Block> NEEDS_MAGISTEEL_TOOL = tag("needs_magisteel_tool");
        public static final TagKey<Block> ORES_MAGIC = BlockTags.create(new ResourceLocation("forge", "ores/magic"));
        public static final TagKey<Block> ORES_SILVER = BlockTags.create(new ResourceLocation("forge", "ores/silver"));
        public static final TagKey<Block> SKILL_BREAK_EASY = tag("skill_break_easy");
        public static final TagKey<Block> SKILL_UNBREAKABLE = tag("skill_unbreakable");
        public static final TagKey<Block> SKILL_UNOBTAINABLE = tag("skill_unobtainable");
        public static final TagKey<Block> TRAP_BLOCKS = tag("trap_blocks");
        public static final TagKey<Block> TREASURE_BLOCKS = tag("treasure_blocks");

        private static TagKey<Block> tag(String name) {
            return BlockTags.create(new ResourceLocation("tensura", name));
        }
    }

    public static class EntityTypes {
        public static final TagKey<EntityType<?>> FULL_GRAVITY_CONTROL = tag("full_gravity_control");
        public static final TagKey<EntityType<?>> MONSTER = tag("monster");
        public static final TagKey<EntityType<?>> NO_EP_PLUNDER = tag("no_ep_plunder");
        public static final TagKey<EntityType<?>> NO_MIND_CONTROL = tag("no_mind_control");
        public static final TagKey<EntityType<?>> NO_SKILL_PLUNDER = tag("no_skill_plunder");
        public static final TagKey<EntityType<?>> NO_SOUND = tag("no_sound");
        public static final TagKey<EntityType<?>> OTHERWORLDER_PREY = tag("otherworlder_prey");

        private static TagKey<EntityType<?>> tag(String name) {
            return TagKey.m_203882_(Registry.f_122826_.m_123023_(), new ResourceLocation("tensura", name));
        }
    }

    public static class Items {
        public static final TagKey<Item> SPIRIT_FOOD = ItemTags.create(new ResourceLocation("tensura", "spirit_food"));
    }
}
