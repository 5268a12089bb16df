/*
 * Has only a private constructor, so it is never instantiated; it extends FlowBase and declares
 * nothing else.
 */
package app.flow;

public final class FlowHelper extends FlowBase {
    private FlowHelper() {

    }

}
