// Stand-in for Minecraft's Item (with the Forge IForgeItem methods trmysticism uses): only what the mod calls or overrides.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    /** BASE_ATTACK_DAMAGE_UUID */
    protected static final UUID f_41374_ = UUID.nameUUIDFromBytes("item.base_attack_damage".getBytes());
    /** BASE_ATTACK_SPEED_UUID */
    protected static final UUID f_41375_ = UUID.nameUUIDFromBytes("item.base_attack_speed".getBytes());

    final int maxStackSize;
    final int maxDamage;
    @Nullable
    final FoodProperties foodProperties;
    final Rarity rarity;
    final boolean fireResistant;
    @Nullable
    final CreativeModeTab tab;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.foodProperties = properties.food;
        this.rarity = properties.rarity;
        this.fireResistant = properties.fireResistant;
        this.tab = properties.tab;
    }

    /** asItem */
    @Override
    public Item m_5456_() {
        return this;
    }

    /** getDefaultInstance: a stack of one of this item. */
    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    /** getMaxStackSize */
    public int m_41459_() {
        return this.maxStackSize;
    }

    /** getMaxDamage */
    public int m_41462_() {
        return this.maxDamage;
    }

    /** canBeDepleted */
    public boolean m_41465_() {
        return this.maxDamage > 0;
    }

    /** isEdible */
    public boolean m_41472_() {
        return this.foodProperties != null;
    }

    /** getFoodProperties */
    @Nullable
    public FoodProperties m_41473_() {
        return this.foodProperties;
    }

    /** use: food starts being eaten (CONSUME) when the player can eat, else FAIL; anything else PASSes. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_41472_()) {
            if (!player.m_36391_(m_41473_().m_38747_())) {
                return InteractionResultHolder.m_19100_(stack);
            }
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return new InteractionResultHolder<>(net.minecraft.world.InteractionResult.PASS, stack);
    }

    /** useOn: an item used on a block does nothing unless its kind says so. */
    public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** finishUsingItem: food is eaten (the entity's eat takes one from the stack); other items are left as they are. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return m_41472_() ? entity.m_5584_(level, stack) : stack;
    }

    /** Forge: canPerformAction; none by default. */
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return false;
    }

    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    /** releaseUsing */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    /** onUseTick */
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
    }

    /** getUseDuration: 32 ticks to eat food, else 0. */
    public int m_8105_(ItemStack stack) {
        return m_41472_() ? 32 : 0;
    }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) {
        return m_41472_() ? UseAnim.EAT : UseAnim.NONE;
    }

    /** isFoil: glints when enchanted. */
    public boolean m_5812_(ItemStack stack) {
        return stack.m_41793_();
    }

    /** hurtEnemy */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** getDefaultAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    /** Forge: getAttributeModifiers(slot, stack) */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return m_7167_(slot);
    }

    /** Forge: onEntitySwing; true cancels the swing. */
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) {
        return false;
    }

    /** Forge: onLeftClickEntity; true cancels the attack. */
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        return false;
    }

    /** Forge: initializeClient; an item hands its client extensions (renderer) to the consumer. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id != null ? id.toString() : getClass().getSimpleName();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        @Nullable
        FoodProperties food;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;
        @Nullable
        CreativeModeTab tab;

        public Properties() {
        }

        /** food */
        public Properties m_41489_(FoodProperties food) {
            this.food = food;
            return this;
        }

        /** stacksTo */
        public Properties m_41487_(int max) {
            if (this.maxDamage > 0) {
                throw new RuntimeException("Unable to have damage AND stack.");
            }
            this.maxStackSize = max;
            return this;
        }

        /** durability: also makes the item unstackable. */
        public Properties m_41499_(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        /** tab */
        public Properties m_41491_(CreativeModeTab tab) {
            this.tab = tab;
            return this;
        }

        /** rarity */
        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        /** fireResistant */
        public Properties m_41486_() {
            this.fireResistant = true;
            return this;
        }
    }
}
