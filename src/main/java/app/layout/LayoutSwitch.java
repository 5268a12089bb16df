package app.layout;

// Maps each direction's ordinal to its switch case index.
public final class LayoutSwitch {
    /**
     * Sized by the direction count; unlisted ordinals stay 0 and match no case.
     */
    public static final int[] $SwitchMap$app$layout$Direction = new int[Direction.values().length];

    static {
        $SwitchMap$app$layout$Direction[Direction.TOP_DOWN.ordinal()] = 1;
        $SwitchMap$app$layout$Direction[Direction.BOTTOM_UP.ordinal()] = 2;
    }

}
