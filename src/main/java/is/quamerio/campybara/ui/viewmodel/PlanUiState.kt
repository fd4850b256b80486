/*
 * Holds the trip-planning screen state: the search text and its place predictions, the chosen
 * destination, the planned route, stops suggested along it and near its end, and the loading,
 * error and route-unavailable flags.
 */
package `is`.quamerio.campybara.ui.viewmodel

import com.google.android.gms.maps.model.LatLng

import `is`.quamerio.common.model.GooglePlaceHit
import `is`.quamerio.common.model.PlannedRoute
import `is`.quamerio.common.model.SuggestedStop

data class PlanUiState(
    val query:           String              = "",
    val predictions:     List<GooglePlaceHit> = emptyList(),
    val destination:     LatLng?             = null,
    val destinationName: String              = "",
    val route:           PlannedRoute?       = null,
    val onTheWay:        List<SuggestedStop> = emptyList(),
    val nearDestination: List<SuggestedStop> = emptyList(),
    val isLoading:       Boolean             = false,
    val error:           MapLoadError?       = null,
    val routeUnavailable: Boolean            = false,
) {
    /**
     * True when either stop list has entries, so a route with no suggested stops gives false.
     */
    val hasResults get() = onTheWay.isNotEmpty() || nearDestination.isNotEmpty()
}
