// Stand-in for Minecraft's ItemStack (with the Forge methods trmysticism uses): an item, a count and an NBT tag.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((Item) null);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        if (this.item != null && this.item.m_41465_()) {
            m_41721_(m_41773_());
        }
    }

    /** of: a stack from its saved form (see m_41739_); empty when the id is unknown. */
    public static ItemStack m_41712_(CompoundTag saved) {
        Item item = itemById(new ResourceLocation(saved.m_128461_("id")));
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, saved.m_128451_("Count"));
        if (saved.m_128425_("tag", 10)) {
            stack.tag = saved.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    /** save: writes id, Count and tag into the given compound and returns it. */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = idOf(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128365_("Count", net.minecraft.nbt.ByteTag.valueOf((byte) this.count));
        if (this.tag != null) {
            out.m_128365_("tag", this.tag.m_6426_());
        }
        return out;
    }

    /** Forge: serializeNBT */
    public CompoundTag serializeNBT() {
        return m_41739_(new CompoundTag());
    }

    /** getItem: AIR for an empty stack. */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : this.item;
    }

    /** is(Item) */
    public boolean m_150930_(Item item) {
        return m_41720_() == item;
    }

    /** is(TagKey) */
    public boolean m_204117_(TagKey<Item> tagKey) {
        return tagKey.contains(m_41720_());
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || this.item == null || this.item == Items.f_41852_ || this.count <= 0;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : this.count;
    }

    /** setCount */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** grow */
    public void m_41769_(int amount) {
        m_41764_(this.count + amount);
    }

    /** shrink */
    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    /** split: takes up to amount off this stack into a new one. */
    public ItemStack m_41620_(int amount) {
        int n = Math.min(amount, m_41613_());
        ItemStack split = m_41777_();
        split.m_41764_(n);
        m_41774_(n);
        return split;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(this.item, this.count);
        copy.tag = this.tag == null ? null : this.tag.m_6426_();
        return copy;
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    /** isStackable */
    public boolean m_41753_() {
        return m_41741_() > 1 && (!isDamageableItem() || !m_41768_());
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    // ---- tag ----

    /** getTag */
    @Nullable
    public CompoundTag m_41783_() {
        return this.tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (this.tag == null) {
            this.tag = new CompoundTag();
        }
        return this.tag;
    }

    /** setHoverName: stored as JSON under display.Name. */
    public ItemStack m_41714_(@Nullable Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        if (name == null) {
            display.m_128473_("Name");
        } else {
            display.m_128359_("Name", Component.Serializer.m_130703_(name));
        }
        m_41784_().m_128365_("display", display);
        return this;
    }

    // ---- damage (mixin target: isDamageableItem) ----

    /** isDamageableItem: has durability and is not unbreakable. */
    public boolean isDamageableItem() {
        if (m_41619_() || this.item.m_41462_() <= 0) {
            return false;
        }
        return this.tag == null || !this.tag.m_128471_("Unbreakable");
    }

    /** isDamaged */
    public boolean m_41768_() {
        return isDamageableItem() && m_41773_() > 0;
    }

    /** getDamageValue */
    public int m_41773_() {
        return this.tag == null ? 0 : Math.max(0, this.tag.m_128451_("Damage"));
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /** getMaxDamage */
    public int m_41776_() {
        return m_41720_().m_41462_();
    }

    /** hurtAndBreak: adds damage; when it reaches the maximum, calls onBroken and uses the stack up. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!isDamageableItem() || amount <= 0) {
            return;
        }
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    // ---- use ----

    /** isEdible (mixin target "isEdible", mapped to this name) */
    public boolean m_41614_() {
        return m_41720_().m_41472_();
    }

    /** inventoryTick (mixin target): passes to the item. */
    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_()) {
            m_41720_().m_6883_(this, level, entity, slot, selected);
        }
    }

    /** getAttributeModifiers(slot): the item's modifiers for this stack. */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        return m_41720_().getAttributeModifiers(slot, this);
    }

    // ---- enchantments ----

    /** enchant: adds an entry to the Enchantments list. */
    public void m_41663_(Enchantment enchantment, int level) {
        ListTag list = m_41784_().m_128437_("Enchantments", 10);
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(EnchantmentHelper.idOf(enchantment)));
        entry.m_128405_("lvl", level);
        list.add(entry);
        m_41784_().m_128365_("Enchantments", list);
    }

    /** getEnchantmentTags */
    public ListTag m_41785_() {
        return this.tag != null ? this.tag.m_128437_("Enchantments", 10) : new ListTag();
    }

    /** isEnchanted */
    public boolean m_41793_() {
        return !m_41785_().isEmpty();
    }

    /** Forge: getEnchantmentLevel */
    public int getEnchantmentLevel(Enchantment enchantment) {
        return EnchantmentHelper.m_44843_(enchantment, this);
    }

    /** Forge: canPerformAction; the item decides. */
    public boolean canPerformAction(ToolAction action) {
        return m_41720_().canPerformAction(this, action);
    }

    /** The registry id of the item. */
    private static ResourceLocation idOf(Item item) {
        return ForgeRegistries.ITEMS.getKey(item);
    }

    /** The item registered under the id, or null. */
    private static Item itemById(ResourceLocation id) {
        return ForgeRegistries.ITEMS.getValue(id);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_() + (this.tag == null ? "" : " " + this.tag);
    }
}
