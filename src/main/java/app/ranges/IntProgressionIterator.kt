package app.ranges

/**
 * Yields first, then first plus step, and so on, ending exactly on last. last must be reachable
 * from first by whole steps.
 */
class IntProgressionIterator
/**
 * Creates an iterator over an int progression.
 *
 * @param first First value of progression
 * @param last Last value of progression
 * @param step Increment
 */
    (
    first: Int,
    private val last: Int,
    private val step: Int
) : IntIterator() {
    private var hasNext: Boolean

    init {
        // A progression is empty when first is already past last in the step's direction.
        hasNext = if (step > 0) first <= last else first >= last
    }

    // When empty, next starts at last, so the first nextInt call throws.
    private var next = if (hasNext) first else last


    override fun hasNext(): Boolean {
        return hasNext
    }

    override fun nextInt(): Int {
        val value = this.next
        // Reaching last ends iteration. A second call at last throws because hasNext is already
        // false.
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
