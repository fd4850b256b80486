package `is`.quamerio.common.model

import com.google.android.gms.maps.model.LatLng

/**
 * Prices are nullable Ints so a missing price stays distinct from a free one; hasLimitedInfo
 * treats any one non-null price as present. Opening dates and distance are kept as raw strings.
 */
data class CampingSite(
    val id: String,
    val name: String,
    val nameEn: String? = null,
    val location: LatLng,
    val facilities: List<Facility> = emptyList(),
    val priceAdult: Int? = null,
    val priceChild: Int? = null,
    val priceTent: Int? = null,
    val priceCamper: Int? = null,
    val openFrom: String? = null,
    val openTo: String? = null,
    val photos: List<String> = emptyList(),
    val photoAttribution: String? = null,
    val photoLicense: String? = null,
    val website: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val distanceKm: String? = null,
    val requiresFRoad: Boolean = false,
    val lastVerified: String? = null,
    val source: String? = null,
    val descriptionEn: String? = null,
    val descriptionIs: String? = null,
    val dataQuality: String? = null,
    val openingHours: String? = null
) {
    /**
     * Quick check if this site has limited information.
     * Sites with only 0-1 characteristic, and OSM sites, are considered limited info.
     */
    fun hasLimitedInfo(): Boolean {
        // Count how many pieces of info we have
        var infoCount = 0

        // Each group adds at most one, so the count runs 0 to 5: two descriptions count once, and
        // four prices count once. A blank description or website does not count.
        if (descriptionEn?.isNotBlank() == true || descriptionIs?.isNotBlank() == true) infoCount++
        if (facilities.isNotEmpty()) infoCount++
        if (priceAdult != null || priceChild != null || priceTent != null || priceCamper != null) infoCount++
        if (website?.isNotBlank() == true) infoCount++
        if (phone?.isNotBlank() == true) infoCount++

        // 0-1 characteristic = limited info
        if (infoCount <= 1) return true

        // OSM sites are limited info regardless of the count
        return source?.contains("osm-overpass") == true
    }
}
