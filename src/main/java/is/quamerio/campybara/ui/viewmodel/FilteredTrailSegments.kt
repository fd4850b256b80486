/*
 * Shows or hides all trail segments as one group, driven by a single TrailFilters flag, through an
 * extension on TrailFilters.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.campybara.ui.state.TrailFilters
import `is`.quamerio.common.model.TrailSegment

private class FilteredTrailSegments {
    /**
     * showHikingTrails is all-or-nothing: true returns the given list, false an empty list; items
     * are not tested one by one.
     */
    fun filter(trails: List<TrailSegment>, filters: TrailFilters): List<TrailSegment> =
        if (filters.showHikingTrails) trails else emptyList()
}

/** What MapViewModel calls as `filters.apply(trails)`. */
internal fun TrailFilters.apply(trails: List<TrailSegment>) = FilteredTrailSegments().filter(trails, this)
