/*
 * Visibility toggles for the trail layers, both off by default; activeCount is the number switched
 * on, 0 to 2.
 */
package `is`.quamerio.campybara.ui.state

data class TrailFilters(
    val showHikingTrails: Boolean = DEFAULT_SHOW_HIKING_TRAILS,
    val showTrailLocations: Boolean = DEFAULT_SHOW_TRAIL_LOCATIONS,
) {
    /**
     * Because both defaults are false, counting the toggles that are on equals counting those
     * changed.
     */
    val activeCount: Int
        get() = (if (showHikingTrails) 1 else 0) +
            (if (showTrailLocations) 1 else 0)

    companion object {
        private const val DEFAULT_SHOW_HIKING_TRAILS = false
        private const val DEFAULT_SHOW_TRAIL_LOCATIONS = false
    }
}
