package `is`.quamerio.common.model

/** Kind of travel the user is doing, with a display label. */
enum class VehicleType(val label: String) {
    /**
     * The label is display text only. Persist or compare the enum name instead.
     */
    TENT("Tent"),
    CAMPERVAN("Campervan"),
    CAR("Car"),
}
