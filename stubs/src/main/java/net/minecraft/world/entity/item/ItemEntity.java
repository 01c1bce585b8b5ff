// Stand-in for Minecraft's ItemEntity: only what trmysticism calls.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final EntityType<ItemEntity> TYPE =
            EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");

    private ItemStack item = ItemStack.f_41583_;
    private UUID thrower;
    private float health = 5.0F;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TYPE, level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    public ItemStack m_32055_() {
        return item;
    }

    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    public void m_32052_(UUID thrower) {
        this.thrower = thrower;
    }

    /** Takes damage; an item entity breaks (is removed) when its small health runs out. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike Minecraft, no per-item damage checks apply (fire-resistant items, nether stars in
        // explosions), and the client gets false rather than true.
        if (m_6673_(source) || f_19853_.f_46443_) {
            return false;
        }
        this.health -= amount;
        if (health <= 0.0F) {
            m_146870_();
        }
        return true;
    }

    @Override
    public void m_8119_() {
        // Minecraft's item also moves, merges and despawns with age; here only the pickup delay
        // and empty check run.
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != Short.MAX_VALUE) {
            pickupDelay--;
        }
        if (item.m_41619_()) {
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.health = tag.m_128457_("Health");
        this.pickupDelay = tag.m_128451_("PickupDelay");
        if (tag.m_128403_("Thrower")) {
            this.thrower = tag.m_128342_("Thrower");
        }
        this.item = ItemStack.m_41712_(tag.m_128469_("Item"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128405_("PickupDelay", pickupDelay);
        if (thrower != null) {
            tag.m_128362_("Thrower", thrower);
        }
        tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }
}
