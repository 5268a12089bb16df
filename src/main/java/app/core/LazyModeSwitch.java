/*
 * Fills the table once when the class loads, sized to the number of LazyThreadSafetyMode
 * constants, so a switch can branch on fixed case numbers 1 to 3; any constant not assigned below
 * keeps the default 0.
 */
package app.core;

// Maps each mode's ordinal to its switch case index.
public final class LazyModeSwitch {
    public static final int[] $SwitchMap$app$core$LazyThreadSafetyMode = new int[LazyThreadSafetyMode.values().length];

    static {
        $SwitchMap$app$core$LazyThreadSafetyMode[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
        $SwitchMap$app$core$LazyThreadSafetyMode[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
        $SwitchMap$app$core$LazyThreadSafetyMode[LazyThreadSafetyMode.NONE.ordinal()] = 3;
    }

}
