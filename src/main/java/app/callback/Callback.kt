package app.callback

/**
 *    desc   : 回调
 */
interface Callback {
}
