/*
 * Decides whether a parking spot, campsite or POI passes its overlay's filter state, and each
 * matches returns false at the first check that fails. Campsite opening dates are day.month
 * strings parsed into MonthDay. A missing or unparseable bound makes the site count as open.
 */
package `is`.quamerio.campybara.ui.state

import `is`.quamerio.common.model.CampingSite
import `is`.quamerio.common.model.Facility
import `is`.quamerio.common.model.PoiSite
import `is`.quamerio.common.model.PoiType
import `is`.quamerio.common.network.ParkingSpot
import java.time.LocalDate
import java.time.MonthDay
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * Two-digit day, a dot, then two-digit month, as in 15.05.
 */
private val DATE_PATTERN: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM")

fun ParkingFilters.matches(spot: ParkingSpot): Boolean {
    when (costMode) {
        ParkingCostMode.FREE -> if (!spot.is_free) return false
        ParkingCostMode.PAID -> if (spot.is_free) return false
        ParkingCostMode.ANY -> Unit
    }
    if (camperFriendlyOnly && !spot.is_camper_friendly) return false
    return true
}

/**
 * A null adult price counts as 0, so that site passes every cost mode, including FREE.
 */
fun CampingFilters.matches(site: CampingSite, today: LocalDate = LocalDate.now()): Boolean {
    val price = site.priceAdult ?: 0
    val priceOk = when (costMode) {
        CampingCostMode.ANY -> true
        CampingCostMode.FREE -> price <= 0
        CampingCostMode.UNDER_2000 -> price < 2000
        CampingCostMode.UNDER_4000 -> price < 4000
    }
    if (!priceOk) return false

    // A site counts as having camper spots if it has a camper price or offers electricity; it is
    // excluded only when it has neither.
    if (hasCamperSpotsOnly &&
        site.priceCamper == null &&
        Facility.ELECTRICITY !in site.facilities
    ) return false

    if (openTodayOnly && !isCampsiteOpenOn(site, today)) return false

    return true
}

/**
 * Whether a campsite is open on [today]. Sites without a parseable
 * [CampingSite.openFrom] and [CampingSite.openTo] are treated as year-round.
 */
fun isCampsiteOpenOn(site: CampingSite, today: LocalDate): Boolean {
    val from = site.openFrom?.let { parseMonthDayOrNull(it) } ?: return true
    val to = site.openTo?.let { parseMonthDayOrNull(it) } ?: return true
    val todayMd = MonthDay.from(today)
    // When from equals to, only that day matches. For 01.11–30.04 on 10 January, the second branch
    // passes because 10 January is not after 30 April.
    return if (!from.isAfter(to)) {
        // Normal season, e.g. 15.05–15.10.
        !todayMd.isBefore(from) && !todayMd.isAfter(to)
    } else {
        // Wrap-around season, e.g. 01.11–30.04.
        !todayMd.isBefore(from) || !todayMd.isAfter(to)
    }
}

private fun parseMonthDayOrNull(value: String): MonthDay? = try {
    MonthDay.parse(value, DATE_PATTERN)
} catch (_: DateTimeParseException) {
    null
}

/**
 * This when has no else branch, so every PoiType must be mapped here; each type is shown only
 * while its category toggle is on.
 */
fun PoiFilters.matches(site: PoiSite): Boolean = when (site.poiType) {
    PoiType.HOT_POT,
    PoiType.SWIMMING_POOL,
    PoiType.GEOTHERMAL_BATH,
    -> showHotPots
    PoiType.WILDLIFE,
    PoiType.NATURE,
    -> showWildlife
    PoiType.HIGHLAND_HUT,
    PoiType.VISIT_ICELAND,
    -> showHighlandHuts
    PoiType.HISTORIC_SITE -> showHistoricSites
}
