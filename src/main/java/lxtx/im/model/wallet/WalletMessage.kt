package lxtx.im.model.wallet

/**
 * 钱包消息
 */
class WalletMessage {
}
