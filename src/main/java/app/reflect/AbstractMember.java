/*
 * Abstract base joining RawBase with Typed; the one-argument constructor hands its argument
 * straight to RawBase.
 */
package app.reflect;

import app.core.Since;
import app.types.Typed;

public abstract class AbstractMember extends RawBase implements Typed {

    public AbstractMember() {

    }

    @Since(version = "1.1")
    public AbstractMember(Object uninitialized) {
        super(uninitialized);
    }
}
