// Stand-in for DataFixerUpper's Applicative, reduced to what Products needs: combine N boxed parts with a function.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F extends K1, Mu extends K1> {
    /** Combines the parts; the function receives their values in order. */
    <R> App<F, R> combine(List<? extends App<F, ?>> parts, Function<Object[], R> function);
}
