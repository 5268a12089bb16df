/*
 * Maps each load status, one to one, onto the view state of the same name.
 */
package vector.design.ui.decor

/**
 * The view state that shows this load status.
 */
fun LoadStatus.toViewState(): ViewState = when (this) {
    LoadStatus.NORMAL -> ViewState.NORMAL
    LoadStatus.LOADING -> ViewState.LOADING
    LoadStatus.ERROR -> ViewState.ERROR
}
