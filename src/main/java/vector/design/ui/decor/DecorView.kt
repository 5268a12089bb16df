/*
 * Switches a page between content, loading and error views, creating the loading and error views
 * only when first needed, with an optional nav bar. Setting viewState shows one of the three views
 * and hides the other two. Loading and error views come from app config classes when set,
 * otherwise from built-in defaults. The navBar, created on first access, pushes the state views
 * below itself unless it floats.
 */
package vector.design.ui.decor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import vector.AppGlobals
import vector.config.NavBarState
import vector.design.ui.nav.NavBar
import vector.ext.ui.ViewUtils
import vector.util.AdapterFactory
import vector.util.Res
import vector.util.layout.LayoutParamsFactory

/**
 * Hosts a content view together with lazily created loading and error views and an optional [NavBar].
 */
class DecorView @JvmOverloads constructor(context: Context, val contentView: View,
                val narBarState: NavBarState? = null,
                attrs: AttributeSet? = null,
                defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
  /**
   * Only read when the error view is created, so a later change does not reach an existing error
   * view.
   */
  var errorListener: View.OnClickListener? = null
  /**
   * Error view of this page, used instead of the configured one; read when the error view is first
   * needed.
   */
  var customErrorView: ErrorViewEx? = null
  /**
   * Indicates there is a NavBar assigned
   */
  private var isNavBarInitialized = false

  var viewState: ViewState = ViewState.NORMAL
    set(value) {
      // Returning early on an unchanged state skips redundant show and hide calls.
      if (field == value) {
        return
      }
      field = value
      when (value) {
        ViewState.NORMAL -> {
          ViewUtils.show(contentView)
          ViewUtils.hide(errorView)
          ViewUtils.hide(loadingView)
        }
        ViewState.LOADING -> {
          // The view must exist before it is shown, so it is created first.
          ensureLoadingView()
          ViewUtils.show(loadingView)
          ViewUtils.hide(contentView)
          ViewUtils.hide(errorView)
        }
        ViewState.ERROR -> {
          ensureErrorView()
          ViewUtils.show(errorView)
          ViewUtils.hide(contentView)
          ViewUtils.hide(loadingView)
        }
      }
    }

  // Views
  private var errorView: ErrorViewEx? = null
  private var loadingView: View? = null

  /**
   * Views that already exist are placed below the bar here; views created later get that rule in
   * addStateView.
   */
  internal val navBar: NavBar by lazy {
    NavBar(context).apply {
      // Place the content, loading and error views below the nav bar
      if (!isFloatingNavBar()) {
        belowId(contentView, id)
        belowId(loadingView, id)
        belowId(errorView, id)
      }
      ViewUtils.prepare(this)
      this@DecorView.addView(this, LayoutParamsFactory.relativeParams(MATCH_PARENT, WRAP_CONTENT))
      // Lets addStateView check for the bar without reading navBar, which would create it.
      isNavBarInitialized = true
    }
  }

  init {
    layoutParams = LayoutParamsFactory.groupParams(MATCH_PARENT, MATCH_PARENT)
    val config = AppGlobals.getAppConfig()
    // A zero resource means unset, so bgColorRes wins when both are set.
    if (config.bgColorRes != 0) {
      setBackgroundResource(config.bgColorRes)
    } else if (config.bgRes != 0) {
      setBackgroundResource(config.bgRes)
    }
    addView(contentView, LayoutParamsFactory.relativeParams(MATCH_PARENT, MATCH_PARENT))
  }

  private fun addStateView(view: View?) {
    val layoutParams = LayoutParamsFactory.relativeParams(MATCH_PARENT, MATCH_PARENT)
    // The flag is checked first, so navBar is read only after it has been created.
    if (isNavBarInitialized && !isFloatingNavBar()) {
      layoutParams.addRule(BELOW, navBar.id)
    }
    addView(view, layoutParams)
  }

  private fun belowId(view: View?, id: Int) {
    // Skips views whose layout params are null or of another type.
    if (view !== null) {
      (view.layoutParams as RelativeLayout.LayoutParams?)?.addRule(BELOW, id)
    }
  }

  private fun ensureErrorView() {
    if (errorView == null) {
      val errorViewClass = AppGlobals.getAppConfig().errorView
      // customErrorView wins; if it is null, the configured class is used, and if that is also
      // null, ErrorViewImpl.
      errorView = customErrorView
          ?: errorViewClass?.let { AdapterFactory.create(it, context) as ErrorViewEx? }
          ?: ErrorViewImpl(context)
      errorView?.setListener(errorListener)
      addStateView(errorView)
    }
  }

  private fun ensureLoadingView() {
    if (loadingView == null) {
      val loadingViewClass = AppGlobals.getAppConfig().loadingView
      loadingView = loadingViewClass?.let { AdapterFactory.create(it, context) as View? }
          ?: LoadingView(context)
      addStateView(loadingView)
    }
  }

  private fun isFloatingNavBar(): Boolean {
    // This page's narBarState, when given, overrides the global nav bar state.
    return (narBarState ?: NavBar.config().state) == NavBarState.FLOATING
  }
}
