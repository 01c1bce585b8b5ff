// Stand-in for Minecraft's HolderSet: only what trmysticism calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

/** A fixed set of registry entries. */
public interface HolderSet<T> extends Iterable<Holder<T>> {
    /** direct */
    @SafeVarargs
    static <T> HolderSet<T> m_205809_(Holder<T>... holders) {
        List<Holder<T>> list = List.of(holders);
        return list::iterator;
    }
}
