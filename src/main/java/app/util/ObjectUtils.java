/*
 * Non-instantiable class with no members; its private constructor prevents any instance.
 */
package app.util;

public final class ObjectUtils {

    private ObjectUtils() {
    }
}
