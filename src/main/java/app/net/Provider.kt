/*
 * Turns a built Request into a Task; Eth asks once per proxied call.
 */
package app.net

import eth.model.Request

interface Provider {

    fun <T> createTask(request: Request): Task<T>
}
