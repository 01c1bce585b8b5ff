package io.github.Talvovo.trmysticism.util;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A value that is computed again only when its check says so. The check is handed the last
 * callback reference it stored and sets needsUpdate when that reference has changed.
 *
 * @param <V> the cached value
 * @param <C> the kind of reference the check compares
 */
public class Cached<V, C> {
    private final Supplier<V> compute;
    private final Function<Info, Info> check;
    private final Info info = new Info();
    private V value;

    public Cached(Supplier<V> compute, Function<Info, Info> check) {
        this.compute = compute;
        this.check = check;
    }

    public V getValue() {
        Info checked = this.check.apply(this.info);
        if (checked.needsUpdate || this.value == null) {
            this.value = this.compute.get();
            checked.needsUpdate = false;
        }
        return this.value;
    }

    public static class Info {
        public Object lastCallbackReference;
        public boolean needsUpdate;
    }
}
