package lib.chat

/**
 * The bus for the app update download: progress and result; released when the update is
 * cancelled.
 */
object DownloadBus : BusHolder()
