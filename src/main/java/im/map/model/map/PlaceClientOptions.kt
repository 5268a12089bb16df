/*
 * Holds the listeners MapPresenter reads when answers arrive: fixes go to onLocationListener,
 * search pages to onPoiSearchListener, and successful pages to onGetSuggestionResultListener as
 * well.
 */
package im.map.model.map

import im.map.listener.map.OnGetSuggestionResultListener
import im.map.listener.map.OnLocationRelustListener
import im.map.listener.map.OnPoiSearchListener

/**
 * Whom a place client (locating and searching without a map) tells; built by
 * PlaceClientOptionsBuilder.
 */
class PlaceClientOptions {
    var onLocationListener: OnLocationRelustListener? = null
    var onPoiSearchListener: OnPoiSearchListener? = null
    var onGetSuggestionResultListener: OnGetSuggestionResultListener? = null
}
