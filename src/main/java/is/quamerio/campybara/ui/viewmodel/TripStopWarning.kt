/*
 * Lists the warning kinds a trip stop can carry.
 */
package `is`.quamerio.campybara.ui.viewmodel

enum class TripStopWarning {
    F_ROAD,
    BOOKING_NEEDED,
}
