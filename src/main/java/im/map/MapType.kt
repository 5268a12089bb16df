/*
 * CoordinateUtil stores these by name, so renaming a constant makes a saved choice be ignored.
 */
package im.map

/**
 * The map the app shows: Baidu inside China, Google abroad, Baidu's overseas edition abroad when
 * the device lacks Google Play services; Gaode is offered as an outside navigation app.
 */
enum class MapType {
    BAI_DU, GAO_DE, GOOGLE, BAI_DU_OVERSEAS_EDITION
}
