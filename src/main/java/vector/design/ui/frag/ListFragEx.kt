package vector.design.ui.frag

/**
 * Fragment showing a recycler list of its view model's adapter.
 */
typealias ListFragEx<VM> = AbstractListFrag<VM>
