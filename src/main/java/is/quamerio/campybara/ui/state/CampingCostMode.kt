package `is`.quamerio.campybara.ui.state

/**
 * Price ceilings on the adult nightly rate. The buckets are open-ended
 * (UNDER_4000 catches everything below 4000 ISK, including free).
 */
enum class CampingCostMode { ANY, FREE, UNDER_2000, UNDER_4000 }
