/*
 * Holds the camping overlay's three filter settings as an immutable value. It also counts how many
 * of them are changed from their defaults.
 */
package `is`.quamerio.campybara.ui.state

/** Filter state for the camping overlay. */
data class CampingFilters(
    val costMode: CampingCostMode = CampingCostMode.ANY,
    val hasCamperSpotsOnly: Boolean = false,
    val openTodayOnly: Boolean = false,
) {
    /**
     * Each changed setting adds one, so the count runs 0 to 3; for example, UNDER_2000 together
     * with openTodayOnly gives 2.
     */
    val activeCount: Int
        get() = listOf(
            costMode != CampingCostMode.ANY,
            hasCamperSpotsOnly,
            openTodayOnly,
        ).count { it }
}
