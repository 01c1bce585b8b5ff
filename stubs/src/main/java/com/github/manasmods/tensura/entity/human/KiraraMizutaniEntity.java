// Stand-in for the host mod's KiraraMizutaniEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity.human;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class KiraraMizutaniEntity extends OtherworlderEntity {

    public KiraraMizutaniEntity(EntityType<? extends KiraraMizutaniEntity> type, Level level) {
        super(type, level);
    }
}
