/*
 * Callback contract with three no-argument hooks, for destroy, start and stop.
 */
package app.glide.lifecycle;

public interface LifecycleListener {
  void onDestroy();
  void onStart();
  void onStop();
}
