/*
 * Reads the stored map type on each call; every type except GOOGLE, Gaode included, gets the Baidu
 * fragment.
 */
package im.map

import im.map.baidu.BaseMapFrag
import im.map.baidu.GoogleMapFrag
import im.map.view.map.BaiduMapFrag

/** The map fragment of the map type NativeMapClient settled on. */
object MapFragFactory {

    fun create(): BaseMapFrag =
        if (CoordinateUtil.getMapType() == MapType.GOOGLE) GoogleMapFrag() else BaiduMapFrag()
}
