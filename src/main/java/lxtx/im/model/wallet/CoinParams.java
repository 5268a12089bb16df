/*
 * Getter-only holder of a payment's coin id, remark and contract list. Nothing in the class sets
 * these, and they start null. Contract carries only the receiving address.
 */
package lxtx.im.model.wallet;

import java.util.List;

/** The coin part of a web page's wallet payment: coin, remark and the receiving contracts. */
public class CoinParams {
    private String coinId;
    private String remark;
    private List<Contract> contracts;

    public String getCoinId() {
        return coinId;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null when the list was never set.
     */
    public List<Contract> getContracts() {
        return contracts;
    }

    /** A receiving contract of the payment. */
    public static class Contract {
        private String receiptAddress;

        public String getReceiptAddress() {
            return receiptAddress;
        }
    }
}
