/*
 * Holds the wallet's fixed codes: transaction statuses, transaction types, API kinds, amount
 * comparison results, wallet kinds, amount limits, fee kinds, red packet kinds and states, fee
 * scenes, withdrawal modes and rebate roles. Every value is a compile-time constant, so callers
 * hold copies, and a changed value reaches them only when they are recompiled. Codes are distinct
 * within each group but reused across groups; for example, 1 is both a submitted status and a
 * recharge type. A code therefore means something only together with its group. The object holds
 * no state and has no methods.
 */
package lxtx.im

object WalletType {
    //交易状态
    const val TRANSACTION_STATUS_SUBMIT = 1

    const val TRANSACTION_STATUS_PROCESSING = 2

    const val TRANSACTION_STATUS_SUCCESS = 3

    const val TRANSACTION_STATUS_FAILED = 4

    const val TRANSACTION_STATUS_BEFORE = 5

    const val TRANSACTION_STATUS_SECTIONAL_SUCCESS = 6

    //交易类型
    const val TRANSACTION_TYPE_ALL = 0

    const val TRANSACTION_TYPE_RECHARGE = 1

    const val TRANSACTION_TYPE_WITHDRAWAL = 2

    const val TRANSACTION_TYPE_TRANSFER = 3

    const val TRANSACTION_TYPE_GATHERING = 4

    const val TRANSACTION_TYPE_RED_PACKET = 5

    const val TRANSACTION_TYPE_FLASH = 6

    const val TRANSACTION_TYPE_GAME = 7

    /**
     * Type codes are not contiguous: no constant here takes 8, 9 or 18, so a check that uses a
     * range of numbers rather than the named values can accept codes that have no meaning.
     */
    const val TRANSACTION_TYPE_BANK_CARDS_CHARGE = 10

    const val TRANSACTION_TYPE_BANK_TRANSFER = 11

    const val TRANSACTION_TYPE_FREEZING_FUND = 12

    const val TRANSACTION_TYPE_UNFREEZING_FUND = 13

    const val TRANSACTION_TYPE_FOUNDS_INTO_ACCOUNT = 14

    const val TRANSACTION_TYPE_MERCHANTS_PAYMENT = 15

    const val TRANSACTION_TYPE_MERCHANTS_TRANSFER = 16

    const val TRANSACTION_TYPE_PAYMENT_SCAN = 17

    const val TRANSACTION_TYPE_TRANSFER_SCAN = 19

    const val TRANSACTION_TYPE_RED_PACKET_SEND = 20

    const val TRANSACTION_TYPE_RED_PACKET_ACCEPT = 21

    const val TRANSACTION_TYPE_GATHERING_DETAIL = 22

    const val TRANSACTION_TYPE_OTC_RECHARGE = 23

    const val TRANSACTION_TYPE_OTC_WITHDRAWAL = 24

    const val TRANSACTION_TYPE_PAY_DEPOSIT = 25

    const val TRANSACTION_TYPE_RETURN_DEPOSIT = 26

    const val TRANSACTION_TYPE_GAME_REBATE = 27

    const val TRANSACTION_TYPE_GAME_OWNER = 28

    const val TRANSACTION_TYPE_GAME_LOWER_LEVEL = 29

    const val TRANSACTION_TYPE_TRADING_REBATE = 30

    const val TRANSACTION_TYPE_YU_E_BAO_IN = 31

    const val TRANSACTION_TYPE_YU_E_BAO_OUT = 32

    const val TRANSACTION_TYPE_YU_E_BAO_FEE = 33

    //交易接口类型
    const val TRANSACTION_API_ALL = 0

    const val TRANSACTION_API_FLASH = 1

    const val TRANSACTION_API_GATHERING = 2

    const val TRANSACTION_API_TRANSFER = 3

    const val TRANSACTION_API_RECHARGE = 4

    const val TRANSACTION_API_GAME = 5

    const val TRANSACTION_API_EXCHANGE = 6

    const val TRANSACTION_API_BANK_TRANSFER = 7

    const val TRANSACTION_API_MERCHANTS_PAYMENT = 8

    const val TRANSACTION_API_MERCHANTS_TRANSFER = 9

    const val TRANSACTION_API_RED_PACKET = 10

    //金额比较结果：大于、小于、等于
    const val WALLET_GREATER_THAN = 1

    /**
     * The values -1, 0 and 1 match what BigDecimal.compareTo returns, so such a result can be
     * checked against these constants directly; for example, -1 means the first amount is smaller.
     */
    const val WALLET_GREATER_LESS = -1

    const val WALLET_GREATER_EQUAL = 0

    //钱包类型
    const val WALLET_TYPE_PLATFORM_CLOSE = 0

    const val WALLET_TYPE_PLATFORM = 1

    const val WALLET_TYPE_OTC = 2

    //金额为0时的显示
    const val COIN_EMPTY = "0.0000"

    //最大的交易金额
    const val COIN_MAX = "100000.0000"

    //最小的交易金额
    const val COIN_MIN = "0.00000001"

    const val COIN_NUM_MAX = 5000

    /**
     * As text, this differs from COIN_EMPTY, which is "0.0000", so comparing the two as strings
     * reports them unequal; compare amounts as numbers.
     */
    const val ZERO = "0"

    const val COIN_ADDRESS_STATE = 0

    const val COIN_BALANCE_STATE = 1

    const val COIN_RECEIPT_STATE = 2

    /**
     * These two codes are strings, unlike the Int codes elsewhere in this object, so they must be
     * matched against text values.
     */
    const val OTC_RECHARGE = "1"

    const val OTC_TRANSFER = "2"

    //手续费类型
    const val FEE_FIXATION = 1//固定

    const val FEE_PERCENTAGE = 2//百分比

    //红包类型
    const val RED_PACKET_SINGLE = 1

    const val RED_PACKET_GROUP_LUCKY = 2

    const val RED_PACKET_GROUP_AVERAGE = 3

    //红包领取状态
    const val RED_PACKET_UNRECEIVED = 0

    const val RED_PACKET_RECEIVED = 1

    const val RED_PACKET_OVERDUE = 2

    //手续费场景
    const val FRIEND_TRANSFER_FEE = 0

    /**
     * Fee scene codes start at 0, while the red packet type codes start at 1.
     */
    const val RED_PACKET_FEE = 1

    const val WALLET_TRANSFER_FEE = 2

    //提现方式
    const val WITHDRAW_ORDINARY = 1

    const val WITHDRAW_FAST = 2

    //游戏返利
    const val GAME_REBATE_HOST = 1

    const val GAME_REBATE_SUBORDINATE = 2
}
