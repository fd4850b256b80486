/*
 * Renames a trip to the trimmed new name; an empty or whitespace-only name leaves the trip
 * unchanged.
 */
package `is`.quamerio.campybara.ui.viewmodel

internal class RenameTripBlock(
    private val newName: String,
    private val model: TripsViewModel,
    private val tripId: Long,
) {
    suspend operator fun invoke() {
        val name = newName.trim()
        if (name.isEmpty()) return
        model.db.savedTripDao().updateTripName(tripId, name)
    }
}
