// Stand-in for Minecraft's CombatTracker: only what trmysticism calls.
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class CombatTracker {
    private final LivingEntity mob;
    private final List<Entry> entries = new ArrayList<>();

    public CombatTracker(LivingEntity mob) {
        this.mob = mob;
    }

    /** Records one hit: its source, the health before it and the damage it did. */
    public void m_19289_(DamageSource source, float health, float damage) {
        entries.add(new Entry(source, health, damage));
    }

    /** "death.attack.<msgId>" with the victim and, when there was one, the killer. */
    public Component m_19293_() {
        if (entries.isEmpty()) {
            return Component.m_237110_("death.attack.generic", mob.m_5446_());
        }
        DamageSource source = entries.get(entries.size() - 1).source();
        Entity killer = source.m_7639_();
        String key = "death.attack." + source.m_19385_();
        return killer == null
                ? Component.m_237110_(key, mob.m_5446_())
                : Component.m_237110_(key + ".player", mob.m_5446_(), killer.m_5446_());
    }

    private record Entry(DamageSource source, float health, float damage) {
    }
}
