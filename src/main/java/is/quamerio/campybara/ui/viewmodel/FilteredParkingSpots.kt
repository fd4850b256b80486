/*
 * Filters parking spots against ParkingFilters and exposes this as a List extension; each call
 * creates a new FilteredParkingSpots.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.campybara.ui.state.ParkingFilters
import `is`.quamerio.campybara.ui.state.matches
import `is`.quamerio.common.network.ParkingSpot

private class FilteredParkingSpots {
    /**
     * With zero active filters the input list itself is returned; otherwise a new list keeps only
     * spots that matches accepts.
     */
    fun filter(spots: List<ParkingSpot>, filters: ParkingFilters): List<ParkingSpot> =
        if (filters.activeCount == 0) spots else spots.filter { filters.matches(it) }
}

/** What MapViewModel calls as `spots.filter(filters)`. */
internal fun List<ParkingSpot>.filter(filters: ParkingFilters) = FilteredParkingSpots().filter(this, filters)
