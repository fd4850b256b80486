/*
 * Enumerates the amenities that a CampingSite can list in its facilities.
 */
package `is`.quamerio.common.model

enum class Facility {
    TOILETS,
    SHOWERS,
    ELECTRICITY,
    WIFI,
    WASHING_MACHINE,
    KITCHEN,
    PLAYGROUND,
    SWIMMING_POOL,
    RESTAURANT,
    SHOP,
    DUMP_STATION
}
