/*
 * Describes an action's failure. msg and the code and message functions are aliases for the two
 * properties, and toString leaves out extra.
 */
package app.live

/**
 * Why an action failed: [code] is the server's or a local code (local failures are "-9001"
 * to "-9005"), [extra] the payload or the Throwable behind it.
 */
class LiveError(val code: String, val message: String?, val extra: Any? = null) {

    val msg: String?
        get() = message

    fun code(): String = code

    fun message(): String? = message

    fun errorCode(): String = code

    fun errorMessage(): String? = message

    override fun toString(): String = "LiveError(code=$code, message=$message)"
}

/**
 * Inside package app.live this alias hides kotlin.Error, so Error in a signature means LiveError.
 */
typealias Error = LiveError

typealias Failure = LiveError
