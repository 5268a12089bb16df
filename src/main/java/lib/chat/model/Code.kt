package lib.chat.model

/**
 * The data of a call whose answer carries nothing but success; errors arrive as LiveException.
 */
class Code
