/*
 * Base of the result page rows; each subclass fixes its ResultType through getType.
 */
package lxtx.im.model.setting;

/** A row of the verification result page. */
public abstract class AuthenticateResult {
    public abstract ResultType getType();
}
