package `is`.quamerio.common.repository

import kotlin.math.cos

/** Kilometres per degree of latitude. */
private const val KM_PER_DEGREE = 111.0

/**
 * Longitude degrees shrink towards the pole; they are taken at Iceland's northern edge, so the
 * box is at least as wide as the radius anywhere in the country.
 */
private const val BOX_LATITUDE = 66.6

/** Half the height, in degrees, of a box around a point that holds [radiusKm]. */
fun latDelta(radiusKm: Int): Double = radiusKm / KM_PER_DEGREE

/** Half the width, in degrees, of a box around a point in Iceland that holds [radiusKm]. */
fun lngDelta(radiusKm: Int): Double = radiusKm / (KM_PER_DEGREE * cos(Math.toRadians(BOX_LATITUDE)))
