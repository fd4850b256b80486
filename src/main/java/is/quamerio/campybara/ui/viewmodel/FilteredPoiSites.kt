/*
 * Filters POI sites against PoiFilters through a List extension; each call creates a new
 * FilteredPoiSites.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.campybara.ui.state.PoiFilters
import `is`.quamerio.campybara.ui.state.matches
import `is`.quamerio.common.model.PoiSite

private class FilteredPoiSites {
    /**
     * With zero active filters the input list itself is returned; otherwise a new list keeps only
     * sites that matches accepts.
     */
    fun filter(sites: List<PoiSite>, filters: PoiFilters): List<PoiSite> =
        if (filters.activeCount == 0) sites else sites.filter { filters.matches(it) }
}

/** What MapViewModel calls as `sites.filter(filters)`. */
internal fun List<PoiSite>.filter(filters: PoiFilters) = FilteredPoiSites().filter(this, filters)
