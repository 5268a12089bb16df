/*
 * Gives each LoadState constant a fixed case number, filled in once when the class loads and read
 * by indexing with a constant's ordinal.
 */
package vector.view.swipe.history;


/**
 * Ordinal lookup table used by switches over {@link vector.view.swipe.SwipeLoader.LoadState}.
 */
public final class LoadStateMapping {
    /**
     * Sized from values() so every ordinal is a valid index; any constant not assigned below stays
     * 0.
     */
    public static final int[] $SwitchMap$vector$view$swipe$SwipeLoader$LoadState = new int[vector.view.swipe.SwipeLoader.LoadState.values().length];

    static {
        // Case numbers come from this assignment order, not from the ordinals, so FINISH gets 5
        // wherever it is declared.
        $SwitchMap$vector$view$swipe$SwipeLoader$LoadState[vector.view.swipe.SwipeLoader.LoadState.IDLE.ordinal()] = 1;
        $SwitchMap$vector$view$swipe$SwipeLoader$LoadState[vector.view.swipe.SwipeLoader.LoadState.READY.ordinal()] = 2;
        $SwitchMap$vector$view$swipe$SwipeLoader$LoadState[vector.view.swipe.SwipeLoader.LoadState.LOADING.ordinal()] = 3;
        $SwitchMap$vector$view$swipe$SwipeLoader$LoadState[vector.view.swipe.SwipeLoader.LoadState.ERROR.ordinal()] = 4;
        $SwitchMap$vector$view$swipe$SwipeLoader$LoadState[vector.view.swipe.SwipeLoader.LoadState.FINISH.ordinal()] = 5;
    }
}
