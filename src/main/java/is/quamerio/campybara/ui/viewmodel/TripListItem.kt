/*
 * Pairs a saved trip with counts of its stops and days.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.db.SavedTripEntity

data class TripListItem(
    val trip: SavedTripEntity,
    val stopCount: Int,
    val dayCount: Int
)
