/*
 * Has getters only. Nothing in this class sets amount or coinName, and both start null.
 */
package lxtx.im.model.wallet;

/** What a web page's wallet payment shows the user: the amount and the coin's name. */
public class AppUISeg {
    private String amount;
    private String coinName;

    public String getAmount() {
        return amount;
    }

    public String getCoinName() {
        return coinName;
    }
}
