package im.map.model.result

/**
 * The answer of the reverse geocoding web API. GooglePlacesConverter has checked its status
 * before; no caller reads the addresses yet.
 */
class InverseEocodingResult
