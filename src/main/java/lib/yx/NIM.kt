/*
 * Starts the NIM SDK and registers its services. initSDK must run first: it stores the Config in
 * the module holder, then builds options from it, initializes the client with the login info and
 * installs the custom attachment parser. The parser and the message observers are only registered
 * in the main process, and the observer methods return null in any other process.
 */
package lib.yx

import android.content.Context
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.mixpush.MixPushConfig
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser
import com.netease.nimlib.sdk.util.NIMUtil
import lib.yx.attachment.CustomAttachmentParser
import lib.yx.callback.ChatObserver
import lib.yx.callback.toObserve
import lib.yx.config.Config

class NIM {

    fun initSDK(context: Context, nimId: String?, nimToken: String?, c: Config) {
        // Must come before initOptions, which reads this holder.
        config = c
        NIMClient.init(context, LoginInfo(nimId, nimToken), initOptions())
        initParser(context, CustomAttachmentParser())
    }

    private fun initOptions(): SDKOptions = SDKOptions().apply {
        // Skips the SDK's manifest check, so the required manifest entries are not verified at
        // startup.
        this.checkManifestConfig = false
        this.sdkStorageRootPath = config.sdkStorageRootPath
        // Push settings are attached only when the config enables mixed push; otherwise the option
        // stays unset.
        if (config.mixPushEnabled()) {
            mixPushConfig = MixPushConfig()
        }
    }

    fun initParser(context: Context, parser: MsgAttachmentParser) {
        // Despite its name this is a Boolean, true only in the main process.
        val currentProcessName = NIMUtil.isMainProcess(context)
        if (currentProcessName) {
            NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(parser)
        }
    }

    fun initMessageObserve(context: Context, register: Boolean): ChatObserver? =
            if (NIMUtil.isMainProcess(context)) {
                NIMClient.getService(MsgServiceObserve::class.java).toObserve(context, register)
            } else null

    /**
     * Same call as initMessageObserve, so both register the same observer.
     */
    fun registerNimBroadcastMessage(context: Context, register: Boolean): ChatObserver? =
            if (NIMUtil.isMainProcess(context)) {
                NIMClient.getService(MsgServiceObserve::class.java).toObserve(context, register)
            } else null

}
