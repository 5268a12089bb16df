/*
 * Three mutually exclusive display states of a decorated page's area.
 */
package vector.design.ui.decor

/**
 * What a decorated page shows: its content, the loading view or the error view.
 */
enum class ViewState {
    NORMAL,
    LOADING,
    ERROR
}
