/*
 * Where an uploaded file ended up: the server's host prefix and the file's path on it.
 */
package lib.chat.model

/**
 * Where an uploaded file lies: [host] is the file server's prefix, [path] the file's path on it.
 */
class UploadResult {
    var host: String? = null
    var path: String? = null
}
