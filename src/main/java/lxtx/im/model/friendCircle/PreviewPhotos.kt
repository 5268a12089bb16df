/*
 * Holds the photos to preview; the start position can change after construction through setIndex,
 * which the read-only index property then reports.
 */
package lxtx.im.model.friendCircle

import vector.network.photo.Info

/**
 * Photos to open in the preview, starting at index. preViews are the on-screen positions of the
 * thumbnails for the opening animation; imageSize and imagePaths are filled by chat galleries.
 */
class PreviewPhotos(
    val photos: ArrayList<String>,
    index: Int,
    val preViews: ArrayList<Info>,
    val imageSize: ArrayList<Pair<String, Long>> = ArrayList(),
    val imagePaths: ArrayList<String> = ArrayList()
) {
    /**
     * Backing value of index; the constructor parameter only seeds it.
     */
    private var start = index

    val index: Int
        get() = start

    fun setIndex(index: Int) {
        start = index
    }
}
