/*
 * Collects an ordered list of ServiceContent rows through chained add calls, each returning this
 * so rows can be appended in one expression. The companion constants name the layout types
 * (NORMAL, COIN, HEAD) and background types (RIGHT_ANGLE, ROUND_CORNER), and the add defaults
 * match them. Overloads that take a string resource id resolve it with Res.getString2 before
 * building the row.
 */
package lxtx.im.model

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import java.io.Serializable
import vector.util.Res

class ServiceDetail : Serializable {
    /**
     * The list is created on first access, whether that is getData or the first add.
     */
    private val dataList by lazy { ArrayList<ServiceContent>() }

    /**
     * Returns the backing list itself, so rows added later are visible through an earlier result.
     */
    fun getData(): List<ServiceContent> = dataList

    companion object {
        const val NORMAL = 0 // normal layout Res.getString2(name): content
        const val COIN = 1 // Res.getString2(name): content B@coinurl
        const val HEAD = 2 // imageHead, content

        const val RIGHT_ANGLE = "0"// content background right angle
        const val ROUND_CORNER = "1"// content background round corner
    }

    /**
     * The defaults give a NORMAL row on a RIGHT_ANGLE background.
     */
    fun add(name:String, content:String, backgroundType:String = "0",
        @LayoutStyle layoutType:Int = 0): ServiceDetail {
        val serviceContent = ServiceContent()
        serviceContent.name = name
        serviceContent.content = content
        serviceContent.layoutType = layoutType
        serviceContent.backgroundType = backgroundType
        dataList.add(serviceContent)
        return this
    }

    fun add(@StringRes nameId:Int, content: String, backgroundType:String = "0",
        @LayoutStyle layoutType:Int = 0):ServiceDetail{
        return add(Res.getString2(nameId), content, backgroundType, layoutType)
    }

    fun add(@StringRes nameId:Int, @DrawableRes drawableId:Int,
        @LayoutStyle layoutType:Int = 2):ServiceDetail{
        // The resolved name is a String first argument, so this calls the String-and-drawable
        // overload below and the name is stored as the row's content.
        return add(Res.getString2(nameId), drawableId, layoutType)
    }

    /**
     * Sets no name or background type; the drawable is shown in place of a name.
     */
    fun add(content:String,@DrawableRes drawableId: Int,
        @LayoutStyle layoutType:Int = 2):ServiceDetail{
        val serviceContent = ServiceContent()
        serviceContent.layoutType = layoutType
        serviceContent.content = content
        serviceContent.headDrawableId = drawableId
        dataList.add(serviceContent)
        return this
    }

    /**
     * Defaults to COIN layout and stores coinUrl alongside the name and content.
     */
    fun add(@StringRes nameId:Int,content: String,coinUrl: String,
            backgroundType:String = "0",
            @LayoutStyle layoutType:Int = 1):ServiceDetail{
        val serviceContent = ServiceContent()
        serviceContent.name = Res.getString2(nameId)
        serviceContent.content = content
        serviceContent.coinUrl = coinUrl
        serviceContent.backgroundType = backgroundType
        serviceContent.layoutType = layoutType
        dataList.add(serviceContent)
        return this
    }



}
