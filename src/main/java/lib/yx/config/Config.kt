/*
 * Collects the NIM start-up choices through getConfig's builder block, which is the only way to
 * build one because the constructor is private. sdkStorageRootPath is recomputed on each read.
 * TEST appends nim_test and every other environment appends nim, directly onto ChatPaths.baseDir
 * with no separator added.
 */
package lib.yx.config

import lib.chat.env.ChatEnvironment
import lib.chat.file.ChatPaths

/**
 * Settings that NIM is started with.
 */
class Config private constructor() {
    /**
     * Defaults are the RELEASE environment and mixed push off, until the block changes them.
     */
    private var environment = ChatEnvironment.RELEASE
    private var enabled = false

    fun setEnvironment(environment: ChatEnvironment) {
        this.environment = environment
    }

    /**
     * Turns the push of the phone makers' channels on or off.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun mixPushEnabled(): Boolean = enabled

    /**
     * NIM's own files go under the app folder, apart for each environment so that test data
     * never mixes with real data.
     */
    val sdkStorageRootPath: String
        get() = ChatPaths.baseDir + if (environment == ChatEnvironment.TEST) "nim_test" else "nim"

    companion object {
        fun getConfig(block: Config.() -> Unit): Config = Config().apply(block)
    }
}
