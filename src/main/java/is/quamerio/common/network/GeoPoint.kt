/*
 * Models a GeoJSON-style point whose coordinates list defaults to empty.
 */
package `is`.quamerio.common.network

data class GeoPoint(
    val type: String = "Point",
    val coordinates: List<Double> = emptyList()
)
