/*
 * Integer codes marking where a message's translation stands, including failure.
 */
package lxtx.im.model.message

object TranslateState{
    const val UN_TRANSLATED=0
    const val TRANSLATING=1
    const val TRANSLATED_SUCCESS=2
    const val TRANSLATED_FAIL=3
}
