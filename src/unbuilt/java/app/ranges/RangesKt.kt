package app.ranges

/**
 * On a tie the first argument is returned.
 */
inline fun maxInt(a: Int, b: Int): Int {
    return if (a >= b) a else b
}

inline fun minInt(a: Int, b: Int): Int {
    return if (a <= b) a else b
}

inline fun maxLong(a: Long, b: Long): Long {
    return if (a >= b) a else b
}

inline fun minLong(a: Long, b: Long): Long {
    if (a <= b) return a else return b
}

fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // Throws only when the bounds are inverted. Equal bounds always return that bound.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * The progression counts down by 1, e.g. 5 downTo 2 gives 5, 4, 3, 2.
 */
fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosedRange(this, to, -1)
}

infix fun IntProgression.step(step: Int): IntProgression {
    // Only a positive step is accepted here. The direction comes from the receiver.
    RangesBase.checkStepPositive(step > 0, step)
    // The sign of the original step is kept. For example, 10 downTo 1 step 3 steps by -3 and gives
    // 10, 7, 4, 1.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

/**
 * Returns a range from this value up to but excluding the specified [to] value.
 *
 * @param to end of the range, exclusive. If this value is less than or equal to [Int.MIN_VALUE], then the returned range is empty.
 * @return the range starting with the receiver value and ending with the [to] value, excluding the [to] value. This range is empty if the [to] value is less than or equal to [Int.MIN_VALUE]
 */
public inline infix fun Int.rangeUntil(to: Int): IntRange {
    // Without this check, to - 1 would wrap Int.MIN_VALUE to Int.MAX_VALUE and give a huge range
    // instead of an empty one.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}
