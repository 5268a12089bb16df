/*
 * Wraps each page's layout in a DecorView that carries a nav bar and load or error states, then
 * hands the rest of page setup to UIHost.init. onCreate sets up the window first (no title,
 * transparent format, an optional flat status bar), because these must come before super.onCreate
 * and setContentView. After that it builds the decor, routes error clicks to retry, sets the
 * content, runs injection and calls init. The lifecycle callbacks log to ActivityLogger, and
 * onDestroy calls onHostDestroy. setDismissKeypad hides the soft keyboard when a touch lands
 * outside every EditText.
 */
package vector.design.ui.activity

import android.graphics.drawable.ColorDrawable
import android.support.annotation.ColorInt
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.util.ArrayList
import vector.AppGlobals
import vector.R
import vector.analytics.ActivityLogger
import vector.config.NavBarState
import vector.design.ui.UIHost
import vector.design.ui.decor.DecorView
import vector.design.ui.decor.LoadStatus
import vector.design.ui.decor.toViewState
import vector.design.ui.decor.ViewState
import vector.design.ui.nav.NavBar
import vector.ext.flatStatusBar
import vector.ext.inflate
import vector.ext.startAnim
import vector.ext.ui.doOnLayout
import vector.ext.ui.doOnPreDraw
import vector.ext.ui.initView as setupView
import vector.util.InjectUtil

abstract class SimpleActivityEx : AppCompatActivity(), UIHost<SimpleActivityEx> {

    val context: Context
        get() = this

    /**
     * Assigned only in onCreate, so reading it earlier, directly or through navBar, setViewState,
     * doOnLayout or fitDialog, throws UninitializedPropertyAccessException.
     */
    protected lateinit var decorView: DecorView
        private set

    private var state: ViewState? = null

    val viewState: ViewState?
        get() = state

    fun setLoadStatus(status: LoadStatus) = setViewState(status.toViewState())

    /**
     * A null value is ignored, so the decor and viewState keep the previous state. The field is
     * updated only after the decor has taken the new value.
     */
    fun setViewState(value: ViewState?) {
        if (value == null) {
            return
        }
        decorView.viewState = value
        state = value
    }

    protected var savedInstanceState: Bundle? = null
        private set

    /**
     * Rebuilt on every ACTION_DOWN in setDismissKeypad, so it only reflects the views from the
     * latest touch.
     */
    private val mEditTextViews: ArrayList<View> by lazy { arrayListOf<View>() }

    /**
     * The JvmName keeps the property getter from clashing with the explicit getNavBar() below on
     * the JVM. Every alias returns this one lazily taken instance.
     */
    @get:JvmName("navBarValue")
    val navBar: NavBar by lazy { decorView.navBar }

    /** Same as navBar. */
    @get:JvmName("navBar2Value")
    val navBar2: NavBar
        get() = navBar

    /** Same as navBar. */
    fun navBar(): NavBar = navBar

    /** Same as navBar. */
    fun getNavBar(): NavBar = navBar

    /** Same as navBar. */
    fun getNavBar2(): NavBar = navBar

    override val hostView: View
        get() = decorView

    /**
     * Passed to the DecorView constructor; null is the default for pages that do not override it.
     */
    protected open val narBarState: NavBarState?
        get() = null

    @get:LayoutRes
    abstract val layoutId: Int

    /**
     * Whether the content reaches under a transparent status bar; the app config decides unless a
     * page overrides it.
     */
    protected open val enableFlatBar: Boolean
        get() = AppGlobals.getAppConfig().isImmersive()

    @SuppressLint("ResourceAsColor")
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFormat(PixelFormat.TRANSPARENT)
        //设置沉浸式
        if (enableFlatBar) {
            window.run {
                flatStatusBar()
            }
        }
        // Kept for subclasses. The fragment key is cleared here because super.onCreate reads this
        // bundle next.
        if (savedInstanceState != null) {
            this.savedInstanceState = savedInstanceState
            //不恢复已保存的Fragment状态
            savedInstanceState.putParcelable(FRAG_TAG, null)
        }

        super.onCreate(savedInstanceState)

        //实例化视图组件
        decorView = DecorView(this,
                inflate(layoutId), narBarState)
        setupView(decorView)

        // Any click on the decor's error view calls retry(), which does nothing unless a page
        // overrides it.
        decorView.errorListener = (object : View.OnClickListener {
            override fun onClick(view: View?) {
                retry()
            }
        })
        setContentView(decorView)

        // Runs after the content view is set and before init().
        InjectUtil.injectActivity(this)

        // nav bar, views, binding, data (UIHost.init)
        init()
    }

    /**
     * Reached only through the decor's error click listener set in onCreate.
     */
    protected open fun retry() {
    }

    fun doOnLayout(action: (view: View) -> Unit) {
        decorView.doOnLayout(action)
    }

    fun doOnPreDraw(action: (view: View) -> Unit) {
        decorView.doOnPreDraw(action)
    }

    override fun onPause() {
        super.onPause()
        ActivityLogger.logPause(context, javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        ActivityLogger.logResume(context, javaClass.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        onHostDestroy()
    }

    override fun onStart() {
        super.onStart()
        ActivityLogger.logStart(context, javaClass.simpleName)
    }

    override fun onStop() {
        super.onStop()
        ActivityLogger.logStop(context, javaClass.simpleName)
    }

    open fun startInAnim() {
        startAnim(R.anim.right_in, R.anim.right_out)
    }

    protected open fun startOutAnim() {
        startAnim(R.anim.left_in, R.anim.left_out)
    }

    /** Window background, e.g. transparent for screens shown as a dialog. */
    fun setWindowBackgroundColor(@ColorInt color: Int) {
        window.setBackgroundDrawable(ColorDrawable(color))
    }

    /**
     * Needs onCreate to have attached the content view, since it reuses that view's existing
     * layoutParams. Setting the height to WRAP_CONTENT lets a dialog-style window shrink to its
     * content.
     */
    protected fun fitDialog(){
        val params = decorView.contentView.layoutParams
        params.height=ViewGroup.LayoutParams.WRAP_CONTENT
        decorView.contentView.layoutParams=params
    }

    /**
     * 递归遍历view，收集到编辑框。
     */
    private fun getAllEditText(view: View) {
        if (view is EditText) {
            mEditTextViews.add(view)
        }
        if (view is ViewGroup) {
            val count = view.childCount
            for (i in 0 until count) {
                val child = view.getChildAt(i)
                getAllEditText(child)
            }
        }
    }

    /**
     * 判断触摸的是否是编辑框
     */
    private fun isTouchView(event: MotionEvent): Boolean {
        // With no edit texts found, no touch can hit one.
        if (mEditTextViews.size == 0) {
            return false
        }
        val location = IntArray(2)
        for (editText in mEditTextViews) {
            editText.getLocationOnScreen(location)
            val editX = location[0]
            val editY = location[1]
            // The bounds are strict, so a touch exactly on an edge counts as outside. Example: a
            // box at (100, 200) that is 300 wide and 50 high is hit at (150, 220) but missed at x
            // = 100.
            if (event.x > editX && event.x < editX + editText.width &&
                    event.y > editY && event.y < editY + editText.height) {
                return true
            }
        }
        return false
    }

    /**
     * 隐藏键盘
     */
    fun setDismissKeypad(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN can hide the keyboard. Every other action goes straight to dispatch.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //根view，用于获取所有的编辑相关的eidttext
            val decorView = window.decorView
            //初始化焦点的view的焦点，非点击view
            decorView.isFocusableInTouchMode = true

            // Rescanning on each touch picks up edit texts that were added or removed since the
            // last one.
            mEditTextViews.clear()
            getAllEditText(window.decorView)
            //如果是编辑框，则不作处理
            if (isTouchView(ev)) {
                return super.dispatchTouchEvent(ev)
            }

            //开始隐藏键盘
            val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            val focusView = currentFocus
            // The keyboard is hidden only when some view has focus and is attached to a window,
            // which means it has a non-null token.
            if (focusView != null) {
                val selfBinder = focusView.windowToken
                if (selfBinder != null) {
                    //隐藏键盘
                    imm.hideSoftInputFromWindow(selfBinder, 0)
                    //clear focus
                    focusView.clearFocus()
                }
            }
        }
        // Calls AppCompatActivity's dispatch directly, so using this inside a subclass's
        // dispatchTouchEvent override does not recurse.
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        /**
         * The bundle key whose value onCreate sets to null before the support library can restore
         * fragments.
         */
        const val FRAG_TAG = "android:support:fragments"
    }

}
