package io.github.Talvovo.trmysticism.item.custom;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

/**
 * Places an adamantite golem, tamed to the user, like LowMagisteelGolemItem.
 */
public class AdamantiteGolemItem extends LowMagisteelGolemItem {
    public AdamantiteGolemItem() {
        super(MysticismEntityTypes.ADAMANTITE_GOLEM);
    }
}
