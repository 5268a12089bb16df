/*
 * The four result page row kinds; AuthenticateState returns STATE and AuthenticateInfo returns
 * INFO.
 */
package lxtx.im.model.setting

/** Kind of a row on the verification result page. */
enum class ResultType {
    STATE, INFO, DIVIDER, HINT
}
