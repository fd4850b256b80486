package `is`.quamerio.common.network

/**
 * Network representation of one search hit.
 */
data class NetworkSearchHit(
    val kind: String,
    val id: String,
    val name: String,
    val subtitle: String? = null,
    val latitude: Double,
    val longitude: Double,
    val distance_km: String? = null,
    val score: Int? = null,
    val poi_type: String? = null,
    val description: String? = null,
    val website: String? = null,
    val phone: String? = null,
    val is_free: Int? = null,
    val requires_f_road: Int? = null,
    val requires_booking: Int? = null,
    val open_from: String? = null,
    val open_to: String? = null,
    val source: String? = null,
    val photo_url: String? = null,
    val photo_attribution: String? = null,
    val photo_license: String? = null,
    val source_url: String? = null,
    val photos: String? = null,
    // Camping fields.
    val camping_id: Int? = null,
    val name_en: String? = null,
    val facilities: String? = null,
    val price_adult: Int? = null,
    // Parking fields.
    val parking_id: Int? = null,
    val parking_type: String? = null,
    val is_camper_friendly: Int? = null,
    val location_type: String? = null,
    // Trail fields.
    val ele_m: Double? = null,
    val trail_type: String? = null,
    val sac_scale: String? = null,
    val highway: String? = null,
    val length_m: Double? = null,
)
