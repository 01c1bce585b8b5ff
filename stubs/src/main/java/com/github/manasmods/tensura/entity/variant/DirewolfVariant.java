// Stand-in for the host mod's DirewolfVariant: only what trmysticism calls.
package com.github.manasmods.tensura.entity.variant;

/**
 * Direwolf evolution stages by id; a tempest wolf (14) evolves into a tempest star wolf.
 */
public enum DirewolfVariant {
    DIREWOLF(0),
    TEMPEST_WOLF(14),
    TEMPEST_STAR_WOLF(15);

    private final int id;

    DirewolfVariant(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public static DirewolfVariant byId(int id) {
        for (DirewolfVariant variant : values()) {
            if (variant.id == id) {
                return variant;
            }
        }
        return DIREWOLF;
    }
}
