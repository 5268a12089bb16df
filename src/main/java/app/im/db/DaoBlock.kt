/*
 * Declares a private alias for a lambda that runs on a Dao receiver and returns R.
 */
package app.im.db

private typealias DaoBlock<R> = Dao.() -> R
