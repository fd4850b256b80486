/*
 * Creates a saved trip from the trimmed name, inserts one stop on day 0 at order 0 under the
 * returned trip id, then reports the id and name through onResult.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.db.SavedTripEntity
import `is`.quamerio.common.db.TripStopEntity

internal class CreateTripAndAddStopBlock(
    private val name: String,
    private val model: TripsViewModel,
    private val campingId: String?,
    private val parkingId: Int?,
    private val poiId: String?,
    private val onResult: (TripAddResult) -> Unit,
) {
    suspend operator fun invoke() {
        val trimmed = name.trim()
        // An empty or whitespace-only name returns without writing anything or calling onResult.
        if (trimmed.isEmpty()) return
        val tripId = model.db.savedTripDao().insertTrip(SavedTripEntity(name = trimmed))
        model.db.tripStopDao().insertStop(
            TripStopEntity(tripId = tripId, campingSiteId = campingId, parkingSpotId = parkingId, poiSiteId = poiId, dayIndex = 0, stopOrder = 0),
        )
        onResult(TripAddResult.Added(tripId, trimmed))
    }
}
