/*
 * Values passed to the SwipeLayout listener; SwipeLayout itself only ever sends START.
 */
package vector.view.swipe

/**
 * Which edge a swipe was pulled from: START is the top (refresh), END the bottom.
 */
enum class SwipeState {
    START,
    END
}
