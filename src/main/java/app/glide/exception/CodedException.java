/*
 * Checked exception that carries a message plus a public, mutable short error code; the predefined
 * codes are 2, 3 and 8.
 */
package app.glide.exception;

public class CodedException extends Exception {
    public static final short CODE_TWO = 2;
    public static final short CODE_THREE = 3;
    public static final short CODE_EIGHT = 8;

    public short errorCode;

    public CodedException(short errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }
}
