package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.db.TripStopEntity

internal class IncrementStopDayBlock(
    private val stop: TripStopEntity,
    private val model: TripsViewModel,
) {
    suspend operator fun invoke() {
        // Day index is capped at MAX_DAY_INDEX; a stop already on that day is not rewritten.
        val newIndex = (stop.dayIndex + 1).coerceAtMost(TripsViewModel.MAX_DAY_INDEX)
        if (newIndex != stop.dayIndex) model.db.tripStopDao().updateStop(stop.copy(dayIndex = newIndex))
    }
}
