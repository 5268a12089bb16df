package wallet.export.model

/**
 * The answer of loading the bank cards on the management screen (BankcardManagementActivity
 * refresh). No caller reads a field of it yet.
 */
class ManageableBankcard
