package im.map.baidu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.util.LruCache
import android.view.View
import im.map.MapClientProxy
import im.map.listener.map.Map
import im.map.model.map.MapOptions

abstract class BaseMapFrag : Fragment(), Map {

    /**
     * Default sizeOf counts each entry as 1, so this holds at most 30 bitmaps, evicting the least
     * recently used.
     */
    protected val markerBitmapCache: LruCache<String, Bitmap> = LruCache(30)
    /**
     * 地图控制代理类
     */
    protected var mapClientProxy: MapClientProxy? = null
    /**
     * 地图选项
     */
    protected var mapOptions: MapOptions = MapOptions()
    /**
     * 地图移动类型
     */
    protected var mapMoveReason = 1
    /**
     * 是否需要定位到用户当前所在的位置
     */
    protected var moveToRegistrationPoint = false

    protected abstract val markerMap: HashMap<String, *>

    /**
     * The view needs a non-zero width and height, or createBitmap throws; it is laid out at its
     * current size, never measured.
     */
    protected fun createBitmapOfView(v: View): Bitmap {
        v.layout(0, 0, v.width, v.height)

        val viewBitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(viewBitmap)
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
