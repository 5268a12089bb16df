/*
 * Non-instantiable class: the private constructor blocks instances, and the class declares no
 * members.
 */
package app.fragment.lifecycle;

public final class LifecycleUtils {

    private LifecycleUtils() {
    }
}
