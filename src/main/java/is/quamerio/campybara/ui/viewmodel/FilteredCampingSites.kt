/*
 * Filters camping sites against CampingFilters and exposes this as a List extension; each call
 * creates a new FilteredCampingSites.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.campybara.ui.state.CampingFilters
import `is`.quamerio.campybara.ui.state.matches
import `is`.quamerio.common.model.CampingSite

private class FilteredCampingSites {
    /**
     * With zero active filters the input list itself is returned; otherwise a new list keeps only
     * sites that matches accepts.
     */
    fun filter(sites: List<CampingSite>, filters: CampingFilters): List<CampingSite> =
        if (filters.activeCount == 0) sites else sites.filter { filters.matches(it) }
}

/** What MapViewModel calls as `sites.filter(filters)`. */
internal fun List<CampingSite>.filter(filters: CampingFilters) = FilteredCampingSites().filter(this, filters)
