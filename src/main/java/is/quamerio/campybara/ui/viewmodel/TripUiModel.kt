/*
 * Combines a saved trip, its stop details and an optional straight-line total in km.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.db.SavedTripEntity

data class TripUiModel(
    val trip: SavedTripEntity,
    val stops: List<TripStopDetail>,
    val totalStraightLineKm: Double?
)
