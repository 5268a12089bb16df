/*
 * Final class with no members whose private constructor prevents creating instances.
 */
package app.util2;

public final class HiddenUtility {
    private HiddenUtility() {
    }
}
