/*
 * Extends LifecycleListener and nests a Listener callback that receives a boolean visibility flag.
 */
package app.glide.lifecycle;

public interface LifecycleManager extends LifecycleListener {

    interface Listener {
        void onChanged(boolean visible);
    }
}
