package `is`.quamerio.common.model

/** User interest groups. */
enum class InterestCategory(val label: String) {
    HOT_SPRINGS("Hot springs & baths"),
    POOLS("Swimming pools"),
    NATURE("Nature & waterfalls"),
    WILDLIFE("Wildlife"),
    HISTORY("History & culture"),
    HIKING("Hiking & huts");

    /** POI types covered by this category. */
    fun poiTypes(): Set<PoiType> = when (this) {
        // Only HOT_SPRINGS maps to more than one type, so selecting it adds both hot pots and
        // geothermal baths.
        HOT_SPRINGS -> setOf(
            PoiType.HOT_POT,
            PoiType.GEOTHERMAL_BATH,
        )
        // The when is exhaustive without else, so a new category fails to compile until it is
        // mapped here.
        POOLS -> setOf(PoiType.SWIMMING_POOL)
        NATURE -> setOf(PoiType.NATURE)
        WILDLIFE -> setOf(PoiType.WILDLIFE)
        HISTORY -> setOf(PoiType.HISTORIC_SITE)
        HIKING -> setOf(PoiType.HIGHLAND_HUT)
    }

    companion object {
        /** All POI types for the user's selected interests. Always includes
         * VISIT_ICELAND, even with an empty selection. */
        fun typesFor(interests: Set<InterestCategory>): Set<PoiType> =
            interests.flatMap { it.poiTypes() }.toSet() + PoiType.VISIT_ICELAND
    }
}
