/*
 * Holds four mutable divider settings for a grid decoration to read: two integer margins
 * defaulting to zero and two edge flags defaulting to true.
 */
package vector.view.recyclerview.config

import lib.chat.view.recyclerview.config.IConfig

/**
 * Settings of a grid divider: the vertical strips leave marginTop/marginBottom free, and
 * drawTop/drawBottom add a gap above the first and below the last row.
 */
class GridDecorationConfig : IConfig {
    var marginTop: Int = 0
    var marginBottom: Int = 0
    var drawTop: Boolean = true
    var drawBottom: Boolean = true
}
