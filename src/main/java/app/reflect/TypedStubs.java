/*
 * Static overloads that ignore every argument: each placeholder returns null as whatever type T
 * the caller expects, each defaultInt returns 0, and each noop does nothing. placeholder and
 * defaultInt come in the same six parameter shapes, so either result kind exists for every shape.
 */
package app.reflect;

import app.core.Since;

@Since(version = "1.2")
public class TypedStubs {

    /**
     * T is inferred from the call site; assigning the null result to a primitive such as int
     * unboxes it and throws NullPointerException.
     */
    public static <T> T placeholder(int count) {
        return null;
    }

    public static <T> T placeholder(
            Object valueArg) {
        return null;
    }

    public static <T> T placeholder(int id, long valueArg1, long valueArg2,
                                    Object valueArg3) {
        return null;
    }

    public static <T> T placeholder(int id, Object valueArg1, Object valueArg2,
                                    Object valueArg3, Object valueArg4) {
        return null;
    }

    public static <T> T placeholder(int valueArg1, long valueArg2,
                                    Object valueArg3) {
        return null;
    }

    public static <T> T placeholder(int id, Object valueArg1, Object valueArg2) {
        return null;
    }

    public static int defaultInt(int count) {
        return 0;
    }

    public static int defaultInt(Object valueArg) {
        return 0;
    }

    public static int defaultInt(int id, long valueArg1, long valueArg2,
                                 Object valueArg3) {
        return 0;
    }

    public static int defaultInt(int id, Object valueArg1, Object valueArg2,
                                 Object valueArg3, Object valueArg4) {
        return 0;
    }

    public static int defaultInt(int valueArg1, long valueArg2,
                                 Object valueArg3) {
        return 0;
    }

    public static int defaultInt(int id, Object valueArg1, Object valueArg2) {
        return 0;
    }

    public static void noop(int times) {

    }


    public static void noop(Object value) {

    }
}
