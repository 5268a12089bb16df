/*
 * Two values: P2P has ordinal 0 and TEAM has ordinal 1.
 */
package lib.yx.model

/**
 * Whether a chat is with one person or with a group.
 */
enum class TalkType {
    P2P,
    TEAM
}
