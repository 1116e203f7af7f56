/*
 * Clamps value into min..max, e.g. 1.5 in 0..1 gives 1.
 */
package scroll

object ScrollMath {
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = if (value < min) min else if (value > max) max else value
}
