/*
 * NavSearchLayout.mode takes it; the merchant search page sets SEARCH.
 */
package exchange.impl.design.view

/**
 * What [NavSearchLayout] is for: SHOW shows a search field that opens the search screen when
 * tapped, SEARCH is that screen's field, which takes the typing.
 */
enum class Mode {
    SHOW,
    SEARCH
}
