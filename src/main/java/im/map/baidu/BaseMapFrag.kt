/*
 * Base for map fragments. It keeps the shared map state: the place client, the options, the reason
 * for the last camera move, and whether to go to the user's position. Several interchangeable
 * accessors reach each of these values, and the class also turns views into marker pictures. A
 * subclass supplies the map picture through the abstract callback form of mapViewSpanShots. The
 * overriding form moves to the point, waits for that picture and writes it as a PNG into the cache
 * directory.
 */
package im.map.baidu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.util.LruCache
import android.view.View
import app.net.ELive
import eth.toELive
import im.map.MapClientProxy
import im.map.listener.map.Map
import im.map.model.map.MapOptions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.FileOutputStream

abstract class BaseMapFrag : Fragment(), Map {

    /**
     * Holds at most 30 marker bitmaps, because LruCache counts entries when sizeOf is not
     * overridden. bitmapCache and markerBitmapMap both return this same cache.
     */
    protected val markerBitmapCache: LruCache<String, Bitmap> = LruCache(30)
    /**
     * 地图控制代理类
     */
    protected var mapClientProxy: MapClientProxy? = null
    /**
     * 地图选项
     */
    @get:JvmName("mapOptionsValue")
    @set:JvmName("applyMapOptions")
    protected var mapOptions: MapOptions = MapOptions()
    /**
     * 地图移动类型
     */
    protected var mapMoveReason = 1
    /**
     * 是否需要定位到用户当前所在的位置
     */
    @set:JvmName("updateMoveToRegistrationPoint")
    protected var moveToRegistrationPoint = false

    /** The place client; the maps call it presenter. */
    @get:JvmName("presenterValue")
    @set:JvmName("updatePresenter")
    protected var presenter: MapClientProxy?
        get() = mapClientProxy
        set(value) {
            // Writes through to mapClientProxy, so this property, getPresenter and setPresenter
            // all share one value.
            mapClientProxy = value
        }

    /** Why the camera last moved: 1 a gesture, 3 the app (the maps' own codes). */
    protected val mode: Int
        get() = mapMoveReason

    protected val bitmapCache: LruCache<String, Bitmap>
        get() = markerBitmapCache

    protected val markerBitmapMap: LruCache<String, Bitmap>
        get() = markerBitmapCache

    /**
     * Lets callers write cache[key] = bitmap; put replaces any bitmap already under the key and
     * evicts the least recently used one once 30 are held.
     */
    protected operator fun LruCache<String, Bitmap>.set(key: String, value: Bitmap) {
        put(key, value)
    }

    protected fun getMapOptions(): MapOptions = mapOptions

    protected fun setMapOptions(options: MapOptions) {
        mapOptions = options
    }

    protected fun applyOptions(options: MapOptions) = setMapOptions(options)

    protected fun getPresenter(): MapClientProxy? = mapClientProxy

    protected fun setPresenter(presenter: MapClientProxy?) {
        mapClientProxy = presenter
    }

    protected fun getMoveReason(): Int = mapMoveReason

    protected fun setMoveReason(reason: Int) {
        mapMoveReason = reason
    }

    /**
     * Camera-move callbacks record their reason here, which mode and getMoveReason return until
     * the next move; it starts at 1.
     */
    protected fun onCameraMove(reason: Int) = setMoveReason(reason)

    protected fun isMoveToRegistrationPoint(): Boolean = moveToRegistrationPoint

    /**
     * Same flag as isMoveToRegistrationPoint, set through setMoveToRegistrationPoint,
     * updateLocating or the JVM setter updateMoveToRegistrationPoint.
     */
    protected fun shouldMoveCamera(): Boolean = moveToRegistrationPoint

    protected fun setMoveToRegistrationPoint(move: Boolean) {
        moveToRegistrationPoint = move
    }

    protected fun updateLocating(move: Boolean) = setMoveToRegistrationPoint(move)

    /** The map as a picture, handed to [callback] when the map has drawn it. */
    abstract fun mapViewSpanShots(callback: (Bitmap) -> Unit)

    /** Moves to the point, then saves the map's picture to a file whose path is delivered. */
    override fun mapViewSpanShots(lat: Double, lng: Double): ELive<String>? {
        // The move is issued first and still happens when the fragment has no context and the
        // result is null.
        moveToPoint(lat, lng)
        val dir = context?.cacheDir ?: return null
        // Nothing is saved until subscribed; each subscription asks for a new picture, writes it
        // to a file named by the current time in milliseconds, emits its absolute path once and
        // completes.
        return Observable.create<String> { emitter ->
            mapViewSpanShots { bitmap ->
                val file = File(dir, "map_${System.currentTimeMillis()}.png")
                // use closes the stream after compress; PNG is lossless, so the quality value 100
                // has no effect.
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                emitter.onNext(file.absolutePath)
                emitter.onComplete()
            }
        }.subscribeOn(AndroidSchedulers.mainThread()).toELive()
    }

    protected fun viewToBitmap(v: View): Bitmap = v.makeBitmap()

    /** A marker's view as a picture; a view never laid out is measured to its own size first. */
    protected fun View.makeBitmap(): Bitmap {
        // A view with zero width or height has never been laid out, so measuring with UNSPECIFIED
        // lets it take the size it wants.
        if (width == 0 || height == 0) {
            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            // Each side is kept at least 1 because Bitmap.createBitmap rejects a zero width or
            // height.
            layout(0, 0, maxOf(measuredWidth, 1), maxOf(measuredHeight, 1))
        }
        return createBitmapOfView(this)
    }

    protected abstract val markerMap: HashMap<String, *>

    protected fun createBitmapOfView(v: View): Bitmap {
        // Laying out at its own size places the view at 0,0, so it draws from the bitmap's
        // top-left corner.
        v.layout(0, 0, v.width, v.height)

        val viewBitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(viewBitmap)
        // Clearing to transparent keeps any area the view does not paint see-through over the map.
        canvas.drawColor(Color.TRANSPARENT)
        v.layout(0, 0, v.width, v.height)
        v.draw(canvas)
        return viewBitmap
    }

    companion object {
        const val MARKER_EXTRA_ENTITY_INFO = "marker_extra_entity_info"
        const val MARKER_SELECTED = "marker_selected_flag"
    }

}
