// Stand-in for Minecraft's ThrownTrident: only what trmysticism calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    private static final EntityType<ThrownTrident> TYPE =
            EntityType.Builder.<ThrownTrident>m_20704_(ThrownTrident::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("trident");

    private ItemStack tridentItem = ItemStack.f_41583_;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
        // Through AbstractArrow this 8 is multiplied by speed; Minecraft's trident deals a flat 8
        // plus enchantment bonus, whatever its speed.
        m_36781_(8.0D);
    }

    public ThrownTrident(Level level, LivingEntity shooter, ItemStack stack) {
        super(TYPE, shooter, level);
        m_36781_(8.0D);
        this.tridentItem = stack.m_41777_();
    }

    @Override
    protected ItemStack m_7941_() {
        return tridentItem.m_41777_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Trident", tridentItem.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Trident")) {
            this.tridentItem = ItemStack.m_41712_(tag.m_128469_("Trident"));
        }
    }
}
