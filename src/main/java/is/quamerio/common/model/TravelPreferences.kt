package `is`.quamerio.common.model

/**
 * User travel preferences: the enabled [interests] categories and the [vehicle].
 *
 * The default has every category on and a campervan.
 */
data class TravelPreferences(
    val interests: Set<InterestCategory>,
    val vehicle: VehicleType,
) {
    companion object {
        /**
         * Built from values(), so a category added to InterestCategory is enabled by default
         * without editing this list.
         */
        val DEFAULT = TravelPreferences(
            interests = InterestCategory.values().toSet(),
            vehicle = VehicleType.CAMPERVAN,
        )
    }
}
