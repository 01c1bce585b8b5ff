// Stand-in for Minecraft's ItemCooldowns: per-item cooldowns of a player, counted down each tick.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> remaining = new HashMap<>();

    public ItemCooldowns() {
    }

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        return this.remaining.getOrDefault(item, 0) > 0;
    }

    /** addCooldown: the item is on cooldown for the given ticks. */
    public void m_41524_(Item item, int ticks) {
        if (ticks > 0) {
            this.remaining.put(item, ticks);
        } else {
            this.remaining.remove(item);
        }
    }

    /** tick: counts every cooldown down by one. */
    public void m_41518_() {
        Iterator<Map.Entry<Item, Integer>> it = this.remaining.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Item, Integer> e = it.next();
            if (e.getValue() <= 1) {
                it.remove();
            } else {
                e.setValue(e.getValue() - 1);
            }
        }
    }
}
