/*
 * Parking overlay filter state, where activeCount counts the settings changed from their defaults,
 * 0 to 2.
 */
package `is`.quamerio.campybara.ui.state

data class ParkingFilters(
    val costMode: ParkingCostMode = ParkingCostMode.ANY,
    val camperFriendlyOnly: Boolean = false,
) {
    val activeCount: Int
        get() = (if (costMode != ParkingCostMode.ANY) 1 else 0) +
            (if (camperFriendlyOnly) 1 else 0)
}
