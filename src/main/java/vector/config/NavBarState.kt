/*
 * Two placements of the nav bar; DecorConfig is another name for this same enum.
 */
package vector.config

/**
 * NORMAL puts the content below the nav bar; FLOATING lays the nav bar over the content.
 */
enum class NavBarState {
    NORMAL,
    FLOATING
}

typealias DecorConfig = NavBarState
