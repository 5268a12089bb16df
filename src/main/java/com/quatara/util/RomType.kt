/*
 * ROM families told apart; OTHER covers the rest and is RomInfo's default.
 */
package com.quatara.util

enum class RomType {
    MIUI, FLYME, EMUI, VIVO, OPPO, OTHER
}
