// Stand-in for the host mod's OrcVariant: only what trmysticism calls.
package com.github.manasmods.tensura.entity.variant;

public enum OrcVariant {
    ORC(0),
    ROYAL(1),
    ROYAL_LORD(2);

    private final int id;

    OrcVariant(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public static OrcVariant byId(int id) {
        for (OrcVariant variant : values()) {
            if (variant.id == id) {
                return variant;
            }
        }
        return ORC;
    }
}
