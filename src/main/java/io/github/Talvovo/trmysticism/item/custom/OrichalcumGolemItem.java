package io.github.Talvovo.trmysticism.item.custom;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

/**
 * Places an orichalcum golem, tamed to the user, like LowMagisteelGolemItem.
 */
public class OrichalcumGolemItem extends LowMagisteelGolemItem {
    public OrichalcumGolemItem() {
        super(MysticismEntityTypes.ORICHALCUM_GOLEM);
    }
}
