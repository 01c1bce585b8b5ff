// Stand-in for Minecraft's ClientLevel: the client's copy of a level (a client-side Level). Its entities
// tick through tickEntities (skipping removed entities and passengers); trmysticism's mixins cancel tick
// and overwrite tickEntities during time stop.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTickList;

public class ClientLevel extends Level {
    /** The entities that tick on the client (the level's own ticking list). */
    final EntityTickList f_171630_ = this.entityTickList;

    private final DimensionSpecialEffects effects;

    /** The client's level of the dimension, shown with the special effects its dimension type names (the id may be null). */
    public ClientLevel(ResourceKey<Level> dimension, ResourceLocation effectsLocation) {
        super(dimension, true);
        this.effects = DimensionSpecialEffects.byId(effectsLocation);
    }

    /** The special effects (sky, fog, weather) of this level, or null when none are registered for its type. */
    public DimensionSpecialEffects effects() {
        return effects;
    }

    /** One client tick of the level itself: time advances and removed entities leave the level. */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        dayTime++;
        for (Entity entity : List.copyOf(allEntitiesIncludingRemoved())) {
            if (entity.m_213877_()) {
                removeEntity(entity);
            }
        }
    }

    /** tickEntities */
    public void m_104804_() {
        ProfilerFiller profiler = this.m_46473_();
        profiler.m_6180_("entities");
        this.f_171630_.m_156910_(entity -> {
            if (!entity.m_213877_() && !entity.m_20159_()) {
                this.m_46653_(this::m_104639_, entity);
            }
        });
        profiler.m_7238_();
        this.m_46463_();
    }

    /** tickNonPassenger: one tick of an entity that rides nothing. */
    public void m_104639_(Entity entity) {
        entity.f_19797_++;
        entity.m_8119_();
    }

    /** Adds an entity the server sent (no join event on the client). */
    public void addEntity(Entity entity) {
        this.addEntityQuietly(entity);
    }

    /** The entities in this client level. */
    public List<Entity> getClientEntities() {
        return this.allEntities();
    }

    private List<Entity> allEntitiesIncludingRemoved() {
        java.util.ArrayList<Entity> out = new java.util.ArrayList<>();
        this.f_171630_.m_156910_(out::add);
        return out;
    }
}
