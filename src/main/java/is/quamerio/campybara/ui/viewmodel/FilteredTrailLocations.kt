/*
 * Shows or hides all trail locations as one group, driven by a single TrailFilters flag, through
 * an extension on TrailFilters.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.campybara.ui.state.TrailFilters
import `is`.quamerio.common.model.TrailLocation

private class FilteredTrailLocations {
    /**
     * showTrailLocations is all-or-nothing: true returns the given list, false an empty list;
     * items are not tested one by one.
     */
    fun filter(locs: List<TrailLocation>, filters: TrailFilters): List<TrailLocation> =
        if (filters.showTrailLocations) locs else emptyList()
}

/** What MapViewModel calls as `filters.apply(locs)`. */
internal fun TrailFilters.apply(locs: List<TrailLocation>) = FilteredTrailLocations().filter(locs, this)
