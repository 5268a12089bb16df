/*
 * Provides a base fragment that wraps its layout in a DecorView, runs a one-time init (initView,
 * initData, doBind) and tracks visibility. In lazy mode, init is put off until the fragment is
 * both visible and has a view; otherwise it runs in onActivityCreated. When any fragment in a
 * nested tree starts an activity, it registers itself on the topmost SimpleFragEx ancestor. That
 * ancestor's onActivityResult then forwards the next result to the registered child through
 * onResultData.
 */
package vector.design.ui.frag

import android.content.Intent
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.support.v4.view.ViewCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import vector.config.NavBarState
import vector.design.ui.UIHost
import vector.design.ui.decor.DecorView
import vector.design.ui.decor.ErrorViewEx
import vector.design.ui.decor.LoadStatus
import vector.design.ui.decor.toViewState
import vector.design.ui.decor.ViewState
import vector.design.ui.nav.NavBar
import vector.ext.inflate
import vector.ext.ui.ViewUtils
import vector.fit.DensityConverter
import vector.analytics.ActivityLogger
import vector.util.InjectUtil

abstract class SimpleFragEx : Fragment(), UIHost<SimpleFragEx> {
    private lateinit var decorView: DecorView

    private var state: ViewState? = null

    val viewState: ViewState?
        get() = state

    /**
     * The error view of this page; null takes the one of the app config.
     */
    open val errorView: ErrorViewEx?
        get() = null

    fun setLoadStatus(status: LoadStatus) = setViewState(status.toViewState())

    /**
     * A null value is ignored, so the last state stays shown; decorView must already exist, so
     * this only works after onCreateView.
     */
    fun setViewState(value: ViewState?) {
        if (value == null) return
        decorView.viewState = value
        state = value
    }

    /**
     * Holds the bundle from the latest onCreateView call.
     */
    var savedInstanceState: Bundle? = null
        private set

    open val useLazyLoad: Boolean = false

    private var userVisible: Boolean = false

    private var initComplete: Boolean = false

    /**
     * The first access reads decorView, so touching navBar before onCreateView throws for the
     * uninitialized lateinit.
     */
    val navBar: NavBar by lazy { decorView.navBar }

    /** Same as navBar. */
    val navBar3: NavBar
        get() = navBar

    private var rootFragment: SimpleFragEx? = null
    private var childFragment: SimpleFragEx? = null

    protected open val narBarState: NavBarState?
        get() = null

    @get:LayoutRes
    abstract val layoutId: Int

    override val hostView: View
        get() = decorView as View

    protected open fun retry() {}

    open fun onVisible() {}

    open fun onInvisible() {}

    open fun onResultData(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    fun saveResponseChild(fragment: SimpleFragEx) {
        this.childFragment = fragment
    }

    /**
     * 获得 rootFragment
     */
    fun findRootFragment() {
        // The lookup runs only while nothing is cached; for C nested in B nested in A, it climbs C
        // to B to A and keeps A.
        if (rootFragment == null) {
            rootFragment = parentFragment as SimpleFragEx?
            if (rootFragment != null) {
                while (rootFragment?.parentFragment != null) {
                    rootFragment = rootFragment?.parentFragment as SimpleFragEx?
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.savedInstanceState = savedInstanceState
        // The decor view is built once and reused when the view is recreated, so layout inflation
        // and injection are not repeated.
        if (!::decorView.isInitialized)
            initDecorView()
        return decorView as View
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // The initComplete flag stops a second init, for example when onActivityCreated runs again
        // or a visible hint already triggered it.
        if (initComplete) return
        // In lazy mode init runs here only if the fragment is already visible; otherwise it
        // waits for the first visible hint.
        if (this.useLazyLoad) {
            // 可见时再初始化
            if (userVisible) {
                init()
            }
        } else {
            init()
        }
    }

    private fun initDecorView() {
        InjectUtil.injectFragment(this)

        val content = requireContext()
        val container = content.inflate(layoutId)
        val decorConfig = narBarState
        // The layout is inflated before the DecorView is built so the decor can wrap it, and the
        // nav bar config comes from narBarState.
        decorView = DecorView(content, container, decorConfig)
        decorView.customErrorView = errorView
        ViewUtils.setup(decorView)
        // Clicking the error view calls retry, which subclasses override to reload.
        decorView.errorListener = (object : View.OnClickListener {
            override fun onClick(v: View) {
                this@SimpleFragEx.retry()
            }
        })
    }

    override fun init() {
        initView()
        initData()
        doBind()
        // The flag is set only after all three steps have run.
        initComplete = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        handleVisibleChanged(isVisibleToUser)
    }

    private fun handleVisibleChanged(isVisibleToUser: Boolean) {
        userVisible = isVisibleToUser

        // 懒加载时并且第一次可见时
        if (useLazyLoad && userVisible && view != null && !initComplete) {
            // A visible hint can arrive before the view exists; in that case onActivityCreated
            // runs init instead, because userVisible is already true.
            init()
        }

        if (isVisibleToUser) {
            onVisible()
            ActivityLogger.logVisible(context, this.javaClass.simpleName)
        } else {
            onInvisible()
            ActivityLogger.logInvisible(context, this.javaClass.simpleName)
            if (initComplete) {
                // Density is reset on hide only for fragments that finished init.
                DensityConverter.reset()
            }
        }
    }

    /**
     * 当view发生layout后，回调到onLayout
     */
    fun doOnLayout(action: (view: View) -> Unit) {
        val view = decorView as View
        // If the view is already laid out and no layout is pending, the action runs now; otherwise
        // it waits for the next layout change.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            action(view)
        } else {
            view.addOnLayoutChangeListener(ViewUtils.ActionOnLayoutListener(action))
        }
    }

    /**
     * 当view预绘制之前会回调到onPreDraw
     */
    fun doOnPreDraw(action: (view: View) -> Unit) {
        val view = decorView as View
        val observer = view.viewTreeObserver
        observer.addOnPreDrawListener(ViewUtils.ActionOnPreDrawListener(view, action, observer))
    }

    override fun onDestroy() {
        super.onDestroy()
        onHostDestroy()
    }

    open fun <V : View> findViewById(id: Int): V? {
        return decorView.findViewById(id)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        launchActivityForResult(intent, requestCode, this)
    }

    /**
     * 记录发起请求的 Fragment，以便结果回传给它
     */
    private fun launchActivityForResult(intent: Intent, requestCode: Int, fragment: SimpleFragEx) {
        // The requester is recorded on the root before the launch, so the root can route the
        // returned result; without a parent, nothing is recorded and the result reaches this
        // fragment directly.
        findRootFragment()
        this.rootFragment?.saveResponseChild(fragment)
        super.startActivityForResult(intent, requestCode)
    }

    @Deprecated("")
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Once a child has started a request through the root, the next result is routed to that
        // child instead of to this fragment.
        if (childFragment != null) {
            // The child is cleared after one delivery, so only the next result is forwarded, and
            // later ones fall back to this fragment's onResultData.
            childFragment?.onResultData(requestCode, resultCode, data)
            childFragment = null
        } else {
            onResultData(requestCode, resultCode, data)
        }
    }


}
