/*
 * Lists ten fragment lifecycle stages in declaration order, from ATTACH to DETACH.
 */
package app.fragment.lifecycle;

public enum FragmentEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH,
}
