/*
 * Unchecked state exception that passes an optional, possibly null message straight to
 * IllegalStateException.
 */
package app.fragment.state;

import javax.annotation.Nullable;

public class FragmentStateException extends IllegalStateException {

    public FragmentStateException(@Nullable String s) {
        super(s);
    }
}
