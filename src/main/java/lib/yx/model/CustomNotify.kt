/*
 * Holds one notification's content text, which stays null until set.
 */
package lib.yx.model

/**
 * A NIM custom (system) notification: its content is the app's message as JSON.
 */
class CustomNotify {
    var content: String? = null
}
