/*
 * Shortens long addresses so they fit one line and leaves short ones whole.
 */
package lib.chat.location

object AddressFormatter {
    /**
     * Example: a 23-character address stays whole, while a 24-character one becomes its first 10
     * characters, "..." and its last 10.
     */
    private const val KEEP = 10

    /**
     * A long wallet address keeps its first and last ten characters with "..." between, so it
     * fits one line; shorter ones, such as phone numbers, stay whole.
     */
    fun format(address: String): String =
        if (address.length <= KEEP * 2 + 3) address
        else address.take(KEEP) + "..." + address.takeLast(KEEP)
}
