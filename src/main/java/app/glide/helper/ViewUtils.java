/*
 * Non-instantiable class whose private constructor blocks instances; it declares no members.
 */
package app.glide.helper;

public final class ViewUtils {

    private ViewUtils() {
    }
}
