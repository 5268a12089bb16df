/*
 * Adds +=, -= and comparison to Live<Int>; null values stay null and compare as less.
 */
package app.live

operator fun Live<Int>.minusAssign(int: Int) {
    value = value?.minus(int)
}

operator fun Live<Int>.plusAssign(int: Int) {
    value = value?.plus(int)
}

operator fun Live<Int>.compareTo(int: Int) = value?.compareTo(int) ?: -1
