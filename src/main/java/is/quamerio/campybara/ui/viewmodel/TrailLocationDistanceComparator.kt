package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.model.TrailLocation

/** Sort by nearest distance first. Missing or unparsable distances sort first. */
internal class TrailLocationDistanceComparator : Comparator<TrailLocation> {
    override fun compare(a: TrailLocation, b: TrailLocation): Int {
        // Null or non-numeric text becomes negative infinity, so "abc" sorts before "0.5", which
        // sorts before "2".
        val distA = a.distanceKm?.toDoubleOrNull() ?: Double.NEGATIVE_INFINITY
        val distB = b.distanceKm?.toDoubleOrNull() ?: Double.NEGATIVE_INFINITY
        return compareValues(distA, distB)
    }
}
