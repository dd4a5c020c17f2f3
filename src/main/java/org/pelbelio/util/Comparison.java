package org.pelbelio.util;

/**
 * Chains comparisons: the result is the first pair that does not compare equal.
 */
public class Comparison {

    private int result;

    public static Comparison ascendant() {
        return new Comparison();
    }

    public <T extends Comparable<? super T>> Comparison compare(T a, T b) {
        if (result == 0) {
            result = a.compareTo(b);
        }
        return this;
    }

    public int get() {
        return result;
    }

}
