package vector.network.image

/**
 * Stand-in: a Shaper that keeps the image as it is (the callers only need the type).
 */
class ImageTransform : Shaper
