/*
 * Builds the ordered entries for two menu screens, the "me" page and the settings page, and
 * assigns each finished list to its own Live holder. Buttons are configured through a lambda
 * passed to add, while dividers and large buttons are appended only when the list already has
 * items, unless must is true. unLimited gates the wallet and security-center entries, and
 * DebugLogger.openLog adds a block of extra entries. liveMe and liveSetting stay unset until
 * initMeData or initSettingData runs.
 */
package lxtx.im.design.repo.setting

import android.support.annotation.StringRes
import lxtx.im.app.R
import lxtx.im.model.setting.Me
import lxtx.im.model.setting.MeButton
import lxtx.im.model.setting.MeLargeButton
import lxtx.im.model.setting.MeMarginDivider
import app.im.util.GlobalConfigUtil
import app.live.Live
import lib.chat.net.DebugLogger
import vector.util.Res

class MeRepo {

    /**
     * Each MeButton stores one of these keys in related, and no two entries within one built list
     * share a key.
     */
    companion object {
        const val WALLET = "WALLET"
        const val PHOTO_ALBUM = "PHOTO_ALBUM"
        const val EMOTION = "EMOTION"
        const val SECURITY_CENTER = "SECURITY_CENTER"
        const val SETTING = "SETTING"
        const val CUSTOMER_SERVICE = "CUSTOMER_SERVICE"
        const val ABOUT = "ABOUT"
        const val MESSAGE_LIST = "MESSAGE_LIST"
        const val IP = "IP"
        const val LOG = "LOG"
        const val MESSAGE_TEST = "MESSAGE_TEST"
        const val MESSAGE_NOTICE = "MESSAGE_NOTICE"
        const val LANGUAGE = "LANGUAGE"
        const val PRIVACY = "PRIVACY"
        const val LOGIN_STATUS = "LOGIN_STATUS"
        const val VERSION_CODE = "VERSION_CODE"
    }

    val liveMe = Live<List<Me>>()
    val liveSetting = Live<List<Me>>()

    private fun getString(@StringRes id: Int) = Res.getString(id)

    /**
     * Appends the button unconditionally, after the optional action has filled it in. It returns
     * the same list rather than a copy.
     */
    private fun add(list: MutableList<Me>, action: ((MeButton) -> Unit)? = null): MutableList<Me> {
        val button = MeButton()
        if (null != action) {
            action(button)
        }
        list.add(button)
        return list
    }

    /**
     * When the list is empty and must is false, nothing is added, so the divider cannot lead a
     * list.
     */
    private fun addMargin(list: MutableList<Me>, must: Boolean = false): MutableList<Me> {
        val divider = MeMarginDivider()
        if ((list.isNotEmpty() || must)) {
            list.add(divider)
        }
        return list
    }

    /**
     * Follows the same empty-list rule as addMargin, applied to a large button.
     */
    private fun addLarge(list: MutableList<Me>, must: Boolean = false): MutableList<Me> {
        val button = MeLargeButton()
        if ((list.isNotEmpty() || must)) {
            list.add(button)
        }
        return list
    }

    /**
     * With unLimited true and openLog false, the list holds nine items in this order: wallet,
     * large, album, margin, emotion, margin, setting, margin, about. With unLimited false, the
     * first addLarge sees an empty list and adds nothing, so the list has seven items and starts
     * with the album button.
     */
    fun initMeData() {
        val list = mutableListOf<Me>()

        if (unLimited) {
            add(list) { button: MeButton ->
                button.related = WALLET
                button.icon = R.drawable.me_ic_wallet
                button.title = getString(R.string.me_wallet)
            }
        }

        // Whether this large button appears depends entirely on whether the wallet entry was added
        // above.
        addLarge(list)

        add(list) { button: MeButton ->
            button.related = PHOTO_ALBUM
            button.icon = R.drawable.me_ic_photo_album
            button.title = getString(R.string.me_photo_album)
        }

        addMargin(list)

        add(list) { button: MeButton ->
            button.related = EMOTION
            button.icon = R.drawable.me_ic_emotion
            button.title = getString(R.string.me_emotion)
        }

        addMargin(list)

        add(list) { button: MeButton ->
            button.related = SETTING
            button.icon = R.drawable.me_ic_setting
            button.title = getString(R.string.me_setting)
        }

        addMargin(list)

        add(list) { button: MeButton ->
            button.related = ABOUT
            button.icon = R.drawable.me_ic_about
            button.title = getString(R.string.me_about)
        }

        // The debug block appends eleven more items: a large button, then six entries with fixed
        // titles that all reuse the about icon, each pair separated by a margin.
        if (DebugLogger.openLog) {

            addLarge(list)

            add(list) { button: MeButton ->
                button.related = MESSAGE_LIST
                button.title = "消息列表"
                button.icon = R.drawable.me_ic_about
            }

            addMargin(list)

            add(list) { button: MeButton ->
                button.related = IP
                button.title = "域名配置"
                button.icon = R.drawable.me_ic_about
            }

            addMargin(list)

            add(list) { button: MeButton ->
                button.related = LOG
                button.title = "接口日志"
                button.icon = R.drawable.me_ic_about
            }

            addMargin(list)

            add(list) { button: MeButton ->
                button.related = MESSAGE_TEST
                button.title = "消息压力测试"
                button.icon = R.drawable.me_ic_about
            }

            addMargin(list)

            add(list) { button: MeButton ->
                button.related = VERSION_CODE
                button.title = "版本信息"
                button.icon = R.drawable.me_ic_about
            }

            addMargin(list)

            add(list) { button: MeButton ->
                button.related = LOGIN_STATUS
                button.title = "登录状态"
                button.icon = R.drawable.me_ic_about
            }
        }

        // The list is assigned once, after it is fully built, so the holder never exposes a
        // partial list.
        liveMe.value = list
    }

    fun initSettingData() {
        val list = mutableListOf<Me>()

        // must is true because the list is empty here, and without it the settings page would not
        // open with a large button.
        addLarge(list, true)

        if (unLimited) {
            add(list) { button: MeButton ->
                button.related = SECURITY_CENTER
                button.icon = R.drawable.setting_ic_security_center
                button.title = getString(R.string.me_security_center)
            }

            // The margin sits inside the branch so that it appears only when the security-center
            // entry was added.
            addMargin(list)
        }

        add(list) { button: MeButton ->
            button.related = MESSAGE_NOTICE
            button.icon = R.drawable.setting_ic_message_notice
            button.title = getString(R.string.me_message)
        }

        addMargin(list)

        add(list) { button: MeButton ->
            button.related = LANGUAGE
            button.icon = R.drawable.setting_ic_language
            button.title = getString(R.string.me_multi_language)
        }

        addMargin(list)

        add(list) { button: MeButton ->
            button.related = PRIVACY
            button.icon = R.drawable.setting_ic_privacy
            button.title = getString(R.string.setting_privacy)
        }

        addMargin(list)

        add(list) { button: MeButton ->
            button.related = CUSTOMER_SERVICE
            button.icon = R.drawable.setting_ic_customer_service
            button.title = getString(R.string.me_custom_service)
        }

        // The list always holds at least four buttons by this point, so this trailing large button
        // is always appended.
        addLarge(list)

        liveSetting.value = list
    }

    /**
     * The getter calls GlobalConfigUtil.isShowWallet on every read, so the two init methods can
     * see different values if the config changes between their calls.
     */
    val unLimited get() = GlobalConfigUtil.isShowWallet()
}
