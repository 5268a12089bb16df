/*
 * Result page row that carries the verification status. getType always returns STATE, and status
 * starts at 0, which is none of the four listed values.
 */
package lxtx.im.model.setting;

/** The verification state: 1 not submitted, 2 waiting, 3 passed, 4 refused. */
public class AuthenticateState extends AuthenticateResult {
    private int status;

    @Override
    public ResultType getType() {
        return ResultType.STATE;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
