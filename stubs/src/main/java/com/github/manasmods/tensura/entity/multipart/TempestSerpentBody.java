// Stand-in for the host mod's TempestSerpentBody: only what trmysticism calls.
package com.github.manasmods.tensura.entity.multipart;

import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The head body of a multipart mob; it carries the mob's chest.
 */
public class TempestSerpentBody extends TensuraTamableEntity {
    public final SimpleContainer inventory = new SimpleContainer(27);

    public TempestSerpentBody(EntityType<? extends TempestSerpentBody> type, Level level) {
        super(type, level);
    }
}
