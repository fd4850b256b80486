/*
 * Result of adding a trip: the new trip's id and name, or Duplicate with no data.
 */
package `is`.quamerio.campybara.ui.viewmodel

sealed class TripAddResult {
    data class Added(val tripId: Long, val tripName: String) : TripAddResult()
    data object Duplicate : TripAddResult()
}
