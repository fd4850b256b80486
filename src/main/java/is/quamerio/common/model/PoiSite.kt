/*
 * Holds one point of interest as a plain value: its identity, type and map position, plus optional
 * contact, opening, photo, source and description details. As a data class, its equality and
 * copy() cover every field.
 */
package `is`.quamerio.common.model

import com.google.android.gms.maps.model.LatLng

/**
 * Only id, name, poiType, location and source must be given; all other fields default to null,
 * false or an empty photo list.
 */
data class PoiSite(
    val id              : String,
    val name            : String,
    val poiType         : PoiType,
    val location        : LatLng,
    val description     : String?  = null,
    val website         : String?  = null,
    val phone           : String?  = null,
    val isFree          : Boolean? = null,
    val requiresFRoad   : Boolean  = false,
    val requiresBooking : Boolean  = false,
    val openFrom        : String?  = null,
    val openTo          : String?  = null,
    val openingHours    : String?  = null,
    val distanceKm      : String?  = null,
    val photos          : List<String> = emptyList(),
    val photoUrl        : String?  = null,
    val photoAttribution: String?  = null,
    val photoLicense    : String?  = null,
    val sourceUrl       : String?  = null,
    val source          : String,
    val descriptionEn   : String?  = null,
    val descriptionIs   : String?  = null,
    val dataQuality     : String?  = null,
)
