/*
 * Integer codes for error kinds, where 0 means no error.
 */
package lxtx.im.model

/**
 * 错误类型
 */
object ErrorType {
  const val NO_ERROR = 0
  const val NO_NAME = 1
}
