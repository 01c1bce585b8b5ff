// Stand-in for Minecraft's AbstractHorse: only what trmysticism calls.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal {
    private boolean tame;
    private UUID ownerUUID;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    public void m_30586_(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public void m_30651_(boolean tame) {
        this.tame = tame;
    }

    /** Tames the horse to the player. */
    public boolean m_30637_(Player player) {
        // Minecraft also fires the tame-animal trigger for server players and broadcasts the
        // taming event; here only owner and flag change.
        m_30586_(player.m_20148_());
        m_30651_(true);
        return true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Tame", tame);
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.tame = tag.m_128471_("Tame");
        this.ownerUUID = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }
}
