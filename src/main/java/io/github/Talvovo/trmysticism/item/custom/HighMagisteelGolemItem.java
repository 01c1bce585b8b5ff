package io.github.Talvovo.trmysticism.item.custom;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

/**
 * Places a high magisteel golem, tamed to the user, like LowMagisteelGolemItem.
 */
public class HighMagisteelGolemItem extends LowMagisteelGolemItem {
    public HighMagisteelGolemItem() {
        super(MysticismEntityTypes.HIGH_MAGISTEEL_GOLEM);
    }
}
