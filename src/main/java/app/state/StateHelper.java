/*
 * Private constructor only, so it can't be instantiated; it extends StateBase and adds no members.
 */
package app.state;

public final class StateHelper extends StateBase {
    private StateHelper() {

    }

}
