package `is`.quamerio.common.repository

import `is`.quamerio.common.model.TrailLocation
import `is`.quamerio.common.model.TrailSegment

/** Trail segments and locations loaded together. */
data class TrailNearbyBundle(
    val segments: List<TrailSegment>,
    val locations: List<TrailLocation>,
)
