package `is`.quamerio.campybara.ui.state

/** Cost filter choices for the parking overlay. */
enum class ParkingCostMode { ANY, FREE, PAID }
