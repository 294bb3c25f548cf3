/*
 * Returns an index one lower, and raises a NullPointerException through throw null when given
 * zero.
 */
package com.core.winter;

public final class IndexUtils {

    public static final int[] DEFAULT_INDICES = new int[] {1, 2, 3};

    public static int decrement(int j) {
        if (j == 0) {
            throw null;
        }
        return j - 1;
    }
}
