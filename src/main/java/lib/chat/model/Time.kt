/*
 * Estimates the server's current time from one known server time and the device clock.
 */
package lib.chat.model

/**
 * The server's clock. [serviceTime] reads the last time the server gave plus what the device
 * clock ran since [startTime]; before the server answered it reads the device clock.
 */
object Time {
    private var base = 0L

    /** Device time (ms) when the server time was last set. */
    var startTime = 0L

    /**
     * JvmName avoids a clash on the JVM with the getServiceTime function below.
     */
    @get:JvmName("serviceTime")
    @set:JvmName("serviceTime")
    var serviceTime: Long
        get() {
            // Example: base 1000, startTime 500 and now 800 give 1000 + 300 = 1300; a base of 0
            // means no server time yet.
            val now = System.currentTimeMillis()
            return if (base == 0L) now else base + (now - startTime)
        }
        set(value) {
            // startTime is not touched here.
            base = value
        }

    fun getServiceTime(): Long = serviceTime
}
