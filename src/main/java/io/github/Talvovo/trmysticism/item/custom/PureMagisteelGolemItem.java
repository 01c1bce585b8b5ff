package io.github.Talvovo.trmysticism.item.custom;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

/**
 * Places a pure magisteel golem, tamed to the user, like LowMagisteelGolemItem.
 */
public class PureMagisteelGolemItem extends LowMagisteelGolemItem {
    public PureMagisteelGolemItem() {
        super(MysticismEntityTypes.PURE_MAGISTEEL_GOLEM);
    }
}
