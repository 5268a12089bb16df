package lxtx.im.model

import common.helper.ChannelHelper

/**
 * Read once on first access; true only when the channel is "10".
 */
val official by lazy {
  return@lazy ChannelHelper.Info["channel"] == "10"
}

/**
 * App-wide settings from the backend. The feature flags are stored inverted (see
 * GlobalConfigSource), so true means shown; the help-desk accounts are saved as contacts.
 */
class GlobalConfig {
    var isShowYeb = false
    var isShowBankService = false
    var isShowOffsiteExchange = false
    var isShowWallet = false
    var isShowGame = false
    var groupVoiceSwitch = false
    var safeMode = false
    var systemSound: String? = null
    var yebSevenRate = ""
    var helpDeskList: List<Contacts>? = null
    var specialCountryCodeList: List<String>? = null
}
