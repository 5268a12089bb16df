/*
 * Two enums whose constants must stay in the same order: adding or moving a constant in only one
 * of them pairs album kinds with the wrong view types.
 */
package app.im.design.ui.adapter.friendCircle

/**
 * Kind of an album row: TODAY is the post-today row, the others name how many photos it shows
 * (FOUR stands for four or more). Ordinals match AlbumLayoutType, which the adapter uses as view types.
 */
enum class AlbumType {
    TODAY, ZERO, ONE, TWO, THREE, FOUR
}

/** Child view types of PersonalAlbumAdapter, in the same order as AlbumType. */
enum class AlbumLayoutType {
    TODAY, ZERO, ONE, TWO, THREE, FOUR
}
