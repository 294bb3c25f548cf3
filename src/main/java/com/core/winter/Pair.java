/*
 * Immutable holder for two values with value-based equality. Two pairs are equal when both fields
 * match under null-safe equals, and hashCode combines the same fields so equal pairs hash alike.
 */
package com.core.winter;

@SuppressWarnings({
        "UnusedDeclaration"
})
public final class Pair<A, B> {
    public final A first ;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }


        // Requires exactly the Pair class. Type arguments are erased, so Pair<String,Integer> and
        // Pair<String,Long> holding equal values compare equal.
        if (Pair.class != other.getClass()) {
            return false;
        }

        Pair pair = (Pair) other;

        if (first == null) {
            if (pair.first != null) {
                return false;
            }
        } else if (!first.equals(pair.first)) {
            return false;
        }

        if (second == null) {
            if (pair.second != null) {
                return false;
            }
        } else if (!second.equals(pair.second)) {
            return false;
        }

        return true;
    }

    @Override public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field contributes 0. Example: Pair("a", null) gives 31*1+97=128, then
        // 31*128+0=3968, and Pair(null, null) gives 961.
        result = prime * result + ((first == null) ? 0 : first.hashCode());
        result = prime * result + ((second == null) ? 0 : second.hashCode());
        return result;
    }
}
