/*
 * Downsampling choices passed from NImageView.strategy to the image provider.
 */
package vector.network.image

/**
 * Downsampling while decoding: NONE keeps the source size, CENTER_OUTSIDE shrinks until the image
 * just covers the target, DEFAULT leaves Glide's own choice.
 */
enum class Strategy {
    NONE,
    CENTER_OUTSIDE,
    DEFAULT
}
