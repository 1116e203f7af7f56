package app.ranges

class IntRange (start: Int, endInclusive: Int) : IntProgression (start, endInclusive, 1)
{
    val start: Int?
        get() = first

    val endInclusive: Int?
        get() = last

    /**
     * Checks if the specified [value] belongs to this range.
     */
    operator fun contains(value: Int): Boolean = first <= value && value <= last

    /**
     * Any first greater than last counts as empty, e.g. 5..3.
     */
    override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges are equal to each other, whatever their bounds.
     */
    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    /**
     * Empty ranges share hash -1, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * first + last

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY = IntRange(1, 0)
    }
}
