/*
 * The server's time answer, with epoch milliseconds arriving as text rather than as a number.
 */
package lib.chat.model

/**
 * The server's answer to a time query: epoch milliseconds.
 */
class ServiceTime {
    var time: String? = null
}
