package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.db.TripStopEntity

internal class IncrementStopDayBlock(
    private val stop: TripStopEntity,
    private val model: TripsViewModel,
) {
    suspend operator fun invoke() {
        // Day index is capped at 29, so days run 0 to 29; a stop on day 29 is not rewritten.
        val newIndex = (stop.dayIndex + 1).coerceAtMost(29)
        if (newIndex != stop.dayIndex) model.db.tripStopDao().updateStop(stop.copy(dayIndex = newIndex))
    }
}
