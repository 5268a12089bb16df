/*
 * Scale modes for the image loader; ImageScaleType is an alias for the same enum.
 */
package vector.network.image

/**
 * How the image is scaled into the view's bounds; CENTER adds no scaling transformation.
 */
enum class ScaleType {
    CENTER_CROP,
    FIT_CENTER,
    CENTER_INSIDE,
    CENTER
}

typealias ImageScaleType = ScaleType
