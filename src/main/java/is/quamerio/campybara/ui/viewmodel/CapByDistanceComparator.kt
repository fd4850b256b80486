/*
 * Orders items by ascending distance, where a caller-supplied function gives each item's distance
 * or null.
 */
package `is`.quamerio.campybara.ui.viewmodel

private class CapByDistanceComparator<T>(
    private val distance: (T) -> Double?,
) : Comparator<T> {

    // Items without a known distance sort first.
    override fun compare(a: T, b: T): Int {
        // Null becomes negative infinity, so null against 0.0 compares lower; two nulls compare
        // equal.
        val distA = distance(a) ?: Double.NEGATIVE_INFINITY
        val distB = distance(b) ?: Double.NEGATIVE_INFINITY
        return compareValues(distA, distB)
    }
}
