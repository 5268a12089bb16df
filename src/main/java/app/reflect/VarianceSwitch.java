package app.reflect;

// Maps each variance's ordinal to its switch case index.
public final class VarianceSwitch {
    /**
     * One slot per Variance; unlisted ordinals keep 0 and match no case.
     */
    public static final int[] $SwitchMap$app$types$Variance = new int[app.types.Variance.values().length];

    static {
        $SwitchMap$app$types$Variance[app.types.Variance.INVARIANT.ordinal()] = 1;
        $SwitchMap$app$types$Variance[app.types.Variance.IN.ordinal()] = 2;
        $SwitchMap$app$types$Variance[app.types.Variance.OUT.ordinal()] = 3;
    }

}
