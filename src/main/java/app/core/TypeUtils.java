/*
 * Its private constructor blocks instances, and it declares no members of its own beyond what it
 * extends from TypeBase.
 */
package app.core;

public final class TypeUtils extends TypeBase {
    private TypeUtils() {

    }

}
