/*
 * Declares a page's four setup hooks. initView bundles the first two in order and leaves binding
 * and data to the caller.
 */
package vector.design.ui

/**
 * The setup steps of a page, run in this order: nav bar, views, binding, data.
 */
interface InitAction {

    fun initNavBar()

    fun setViews()

    fun doBind()

    fun initData()

    /**
     * The view steps alone: nav bar, then views.
     */
    fun initView() {
        initNavBar()
        setViews()
    }
}
