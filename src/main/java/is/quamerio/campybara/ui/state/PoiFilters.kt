package `is`.quamerio.campybara.ui.state

/**
 * Per-category visibility for POI markers. Hot pots are shown by default,
 * the other categories are opt-in.
 */
data class PoiFilters(
    val showHotPots: Boolean = DEFAULT_SHOW_HOT_POTS,
    val showWildlife: Boolean = DEFAULT_SHOW_WILDLIFE,
    val showHighlandHuts: Boolean = DEFAULT_SHOW_HIGHLAND_HUTS,
    val showHistoricSites: Boolean = DEFAULT_SHOW_HISTORIC_SITES,
) {
    /** Overlay badge count = number of toggles that differ from their defaults. */
    val activeCount: Int
        get() = listOf(
            !showHotPots,
            showWildlife,
            showHighlandHuts,
            showHistoricSites,
        ).count { it }

    /**
     * Defaults live here so activeCount can compare against them; changing one means flipping its
     * term in activeCount.
     */
    companion object {
        private const val DEFAULT_SHOW_HOT_POTS = true
        private const val DEFAULT_SHOW_WILDLIFE = false
        private const val DEFAULT_SHOW_HIGHLAND_HUTS = false
        private const val DEFAULT_SHOW_HISTORIC_SITES = false
    }
}
