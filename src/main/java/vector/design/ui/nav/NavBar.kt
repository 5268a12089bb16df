/*
 * Lays out three BaseLayout slots in a RelativeLayout and styles them when the bar is created,
 * from the config the companion holds. Left sits at the start and right at the end, while mid is
 * centred over the full width, so a wide mid can overlap the sides. onMeasure gives the bar the
 * config height unless the parent fixes it. The background alpha is kept in a field and applied
 * again whenever the background is replaced. Config changes reach only bars created after init.
 */
package vector.design.ui.nav

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import vector.config.NavBarConfig

/**
 * Title bar of a page with three slots: left and right at the edges and mid centred over the
 * whole width.
 */
class NavBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // View.getLeft()/getRight() are final, so the slot getters get other JVM names
    @get:JvmName("getLeftLayout")
    val left: BaseLayout = BaseLayout(context)

    val mid: BaseLayout = BaseLayout(context)

    @get:JvmName("getRightLayout")
    val right: RightLayout = RightLayout(context)

    /** leftLayout and leftView are other names of left, rightView of right. */
    @get:JvmName("getLeftSlot")
    val leftLayout: BaseLayout
        get() = left

    @get:JvmName("getLeftSlot2")
    val leftView: BaseLayout
        get() = left

    @get:JvmName("getRightSlot2")
    val rightView: RightLayout
        get() = right

    /** Same as right. */
    @get:JvmName("getRightSlot")
    val rightLayout: RightLayout
        get() = right

    /**
     * A divider line the page may add to the bar; the bar only keeps the reference.
     */
    var divider: View? = null

    /**
     * Kept apart from the drawable, so a background set later gets the same alpha.
     */
    private var bgAlpha = 255

    /**
     * Alpha (0..255) of the background only; the slots stay opaque.
     */
    @get:JvmName("getBackgroundAlphaValue")
    @set:JvmName("setBackgroundAlphaValue")
    var backgroundAlpha: Int
        get() = bgAlpha
        set(value) = setBackgroundAlpha(value)

    init {
        // Keeps an id set from XML; otherwise a generated id gives the bar a unique one.
        if (id == View.NO_ID) id = View.generateViewId()
        val config = config()
        // The config height is in dp; for example, 44 at density 3 gives a minimum of 132 px.
        minimumHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.height.toFloat(), resources.displayMetrics).toInt()
        // A drawable wins over a color. With both 0, the bar keeps whatever background it already
        // has, such as one from XML.
        if (config.bgDrawableRes != 0) {
            setBackgroundResource(config.bgDrawableRes)
        } else if (config.bgColorRes != 0) {
            setBackgroundColor(ContextCompat.getColor(context, config.bgColorRes))
        }
        // Slot defaults are copied now, so a later init does not change this bar.
        left.defaultTextSp = config.leftTextSize.toFloat()
        mid.defaultTextSp = config.centerTextSize.toFloat()
        right.defaultTextSp = config.rightTextSize.toFloat()
        for (slot in arrayOf(left, mid, right)) slot.defaultTextColor = config.textColorRes
        mid.id = View.generateViewId()
        addView(left, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_START)
            addRule(CENTER_VERTICAL)
        })
        addView(right, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_END)
            addRule(CENTER_VERTICAL)
        })
        // Added last, so mid draws above left and right where they overlap.
        addView(mid, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            addRule(CENTER_IN_PARENT)
        })
        // Used when a parent adds the bar without passing params: full width, and as tall as the
        // bar measures.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // The slots fill the bar's height, so the bar keeps its own height rather than all it is offered
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: with a minimum of 132 px and a parent offering AT_MOST 1920 or UNSPECIFIED, the
        // bar measures exactly 132 px. An EXACTLY spec, such as a fixed layout height, is kept as
        // it is.
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || minimumHeight == 0) heightMeasureSpec
            else MeasureSpec.makeMeasureSpec(minimumHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, height)
    }

    fun setBackgroundAlpha(alpha: Int) {
        // Out-of-range values are clamped, so 300 becomes 255 and -5 becomes 0.
        bgAlpha = alpha.coerceIn(0, 255)
        // mutate, so a drawable shared with other views keeps its alpha
        background?.mutate()?.alpha = bgAlpha
    }

    fun getBackgroundAlpha(): Int = bgAlpha

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        // A new background replaces the old drawable, so the stored alpha is applied again here
        // and in setBackgroundResource below.
        background?.mutate()?.alpha = bgAlpha
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        background?.mutate()?.alpha = bgAlpha
    }

    companion object {
        /**
         * Shared by all bars in the process; it holds the defaults until init is called.
         */
        private var config: NavBarConfig = NavBarConfig.build {}

        /**
         * Sets the look every NavBar created afterwards starts with; called once by the app.
         */
        @JvmStatic
        fun init(config: NavBarConfig) {
            this.config = config
        }

        @JvmStatic
        fun config(): NavBarConfig = config
    }
}
