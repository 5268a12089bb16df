/*
 * Memberless marker type that Provider.shaper accepts; it declares nothing itself.
 */
package vector.network.image

interface Shaper
