/*
 * Non-instantiable class with no members; its private constructor prevents instances.
 */
package app.glide.util;

public final class CacheUtils {

    private CacheUtils() {
    }
}
