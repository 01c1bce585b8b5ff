// Stand-in for Minecraft's IntegerProperty: only what trmysticism calls.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public class IntegerProperty extends Property<Integer> {
    /**
     * Unlike Minecraft, accepts a min below 0 or a max not above min.
     */
    protected IntegerProperty(String name, int min, int max) {
        super(name, range(min, max));
    }

    private static List<Integer> range(int min, int max) {
        List<Integer> values = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            values.add(i);
        }
        return values;
    }

    /** create */
    public static IntegerProperty m_61631_(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }
}
