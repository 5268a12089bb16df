package app.state;

// Maps each state's ordinal to its switch case index.
public final class StateSwitch {
    /**
     * Ordinals not assigned below stay 0 and match no case.
     */
    public static final int[] $SwitchMap$app$state$State = new int[State.values().length];

    static {
        $SwitchMap$app$state$State[State.Done.ordinal()] = 1;
        $SwitchMap$app$state$State[State.Ready.ordinal()] = 2;
    }

}
