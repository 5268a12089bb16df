package vector.design.ui.frag

/**
 * Fragment showing a group list of its view model's adapter.
 */
typealias GroupListFragment<VM> = GroupListFragEx<VM>
