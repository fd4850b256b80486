package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.model.TrailSegment

/** Sort by nearest distance first. Missing or unparsable distances sort first. */
internal class TrailSegmentDistanceComparator : Comparator<TrailSegment> {
    override fun compare(a: TrailSegment, b: TrailSegment): Int {
        // Null or non-numeric text becomes negative infinity, so "abc" sorts before "0.5", which
        // sorts before "2".
        val distA = a.distanceKm?.toDoubleOrNull() ?: Double.NEGATIVE_INFINITY
        val distB = b.distanceKm?.toDoubleOrNull() ?: Double.NEGATIVE_INFINITY
        return compareValues(distA, distB)
    }
}
