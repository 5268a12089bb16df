/*
 * Implemented by pages that supply their own tab title, which may be null.
 */
package vector.adapter

/**
 * The tab title of a page in the framework's fragment pager adapters.
 */
interface PagerTitle {
    val title: CharSequence?
}
