/*
 * Copies a trip under a trimmed new name, re-inserting each source stop under the new trip id.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.db.SavedTripEntity

internal class DuplicateTripBlock(
    private val newName: String,
    private val model: TripsViewModel,
    private val sourceTripId: Long,
) {
    suspend operator fun invoke() {
        val name = newName.trim()
        if (name.isBlank()) return
        val newId = model.db.savedTripDao().insertTrip(SavedTripEntity(name = name))
        // Each copy gets id 0 and takes its position in the returned list as stopOrder, so orders
        // 2, 5, 9 become 0, 1, 2.
        model.db.tripStopDao().getStopsForTrip(sourceTripId).forEachIndexed { i, stop ->
            model.db.tripStopDao().insertStop(stop.copy(id = 0, tripId = newId, stopOrder = i))
        }
    }
}
