/*
 * Raw ToIntFunction that unboxes each element as an Integer; any other type throws
 * ClassCastException, and null throws NullPointerException.
 */
package app.listeners;

import java.util.function.ToIntFunction;

public final class UnboxingIntFunction implements ToIntFunction {

    @Override
    public final int applyAsInt(Object integer) {
        return (Integer) integer;
    }

}
