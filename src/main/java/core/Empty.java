/*
 * Supplies one shared object for "no result"; the private constructor keeps INSTANCE the only one,
 * so comparing by identity works.
 */
package core;

/**
 * The value of a computation that has no result.
 */
public final class Empty {
    public static final Empty INSTANCE = new Empty();

    private Empty() {
    }

    @Override
    public String toString() {
        return "Empty";
    }
}
