/*
 * Moves a stored stop one day earlier, never below day 0.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.db.TripStopEntity

internal class DecrementStopDayBlock(
    private val stop: TripStopEntity,
    private val model: TripsViewModel,
) {
    suspend operator fun invoke() {
        val newIndex = (stop.dayIndex - 1).coerceAtLeast(0)
        // A stop already on day 0 is not rewritten.
        if (newIndex != stop.dayIndex) model.db.tripStopDao().updateStop(stop.copy(dayIndex = newIndex))
    }
}
