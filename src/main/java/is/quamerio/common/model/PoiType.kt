/*
 * Point-of-interest kinds; InterestCategory.typesFor adds VISIT_ICELAND to every selection.
 */
package `is`.quamerio.common.model

enum class PoiType {
    HOT_POT,
    SWIMMING_POOL,
    GEOTHERMAL_BATH,
    WILDLIFE,
    NATURE,
    HIGHLAND_HUT,
    HISTORIC_SITE,
    VISIT_ICELAND,
}
