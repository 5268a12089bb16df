package im.map.model.result

/**
 * The answer of the place search web APIs (nearby, text and find-place). GooglePlacesConverter has
 * checked its status before; no caller reads the places yet.
 */
class GoogleSearchResult
