package vaop.annotation.util;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The thread pools a method can be moved to.
 */
@IntDef({ThreadType.SINGLE, ThreadType.IO, ThreadType.COMPUTATION, ThreadType.NEW_THREAD})
@Retention(RetentionPolicy.SOURCE)
public @interface ThreadType {
    /** One shared background thread, tasks run in order. */
    int SINGLE = 0;
    /** The io pool, for disk and network work. */
    int IO = 1;
    /** The computation pool, sized to the cores. */
    int COMPUTATION = 2;
    /** A new thread for each call. */
    int NEW_THREAD = 3;
}
