/*
 * Cannot be instantiated, since its only constructor is private; it adds no members to ArrayBase.
 */
package app.core;

public final class ArrayUtils extends ArrayBase {
    private ArrayUtils() {

    }

}
