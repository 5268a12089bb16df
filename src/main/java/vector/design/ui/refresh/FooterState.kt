/*
 * Three display states shared by the load-more and load-history parts.
 */
package vector.design.ui.refresh

/**
 * How a load-more footer (or load-history header) is shown: loading, failed (tap to retry) or
 * hidden.
 */
enum class FooterState {
    LOADING,
    ERROR,
    GONE
}
