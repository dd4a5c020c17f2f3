package org.pelbelio.util;

import java.util.function.Supplier;

/**
 * A value made by its supplier on the first get() only, and returned ever after.
 */
public class Cached<T> implements Supplier<T> {

    private final Supplier<T> supplier;
    private boolean made;
    private T value;

    private Cached(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> Cached<T> instance(Supplier<T> supplier) {
        return new Cached<>(supplier);
    }

    @Override
    public synchronized T get() {
        if (!made) {
            value = supplier.get();
            made = true;
        }
        return value;
    }

}
