/*
 * Wraps a trip stop with its name, optional coordinates, hours, drive-time bounds and warnings.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.db.TripStopEntity

/**
 * Only stop, name and coordinates must be given.
 */
data class TripStopDetail(
    val stop: TripStopEntity,
    val name: String,
    val latitude: Double?,
    val longitude: Double?,
    val openFrom: String? = null,
    val openTo: String? = null,
    val driveMinutesMin: Int? = null,
    val driveMinutesMax: Int? = null,
    val warnings: Set<TripStopWarning> = emptySet()
)
