/*
 * Route names for the navigation graph, plus tripDetail, which fills the tripId placeholder, so 7
 * gives trips/7.
 */
package `is`.quamerio.campybara

object Route {
    const val ONBOARDING = "onboarding"
    const val MAP = "map"
    const val TRIPS = "trips"
    const val TRIP_DETAIL = "trips/{tripId}"
    const val TRIP_ID_ARG = "tripId"
    const val PLAN = "plan"
    const val PLAN_RESULT = "plan/result"
    const val SETTINGS = "settings"
    const val UPSELL = "upsell"
    const val SURVEY = "survey"

    fun tripDetail(tripId: Long) = "trips/$tripId"
}
