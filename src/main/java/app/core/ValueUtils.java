/*
 * A final class whose lone, private constructor keeps it from being created; it extends ValueBase
 * and adds no members.
 */
package app.core;

public final class ValueUtils extends ValueBase {
    private ValueUtils() {

    }

}
