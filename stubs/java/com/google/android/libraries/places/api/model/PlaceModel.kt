// Stand-in for the Google Places SDK's model classes (com.google.android.libraries.places.api.model):
// AutocompleteSessionToken, AutocompletePrediction and Place with Place.Field.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle
import com.google.android.gms.maps.model.LatLng
import java.util.UUID

class AutocompleteSessionToken private constructor(private val id: String) {
    override fun toString() = id

    companion object {
        fun newInstance() = AutocompleteSessionToken(UUID.randomUUID().toString())
    }
}

/** One autocomplete answer: the place's name and its region; styles are not applied. */
class AutocompletePrediction internal constructor(
    val placeId: String,
    private val primary: String,
    private val secondary: String,
) {
    fun getPrimaryText(style: CharacterStyle?) = SpannableString(primary)
    fun getSecondaryText(style: CharacterStyle?) = SpannableString(secondary)
}

/** A fetched place; fields that were not requested are null. */
class Place internal constructor(val latLng: LatLng?) {
    enum class Field { LAT_LNG }
}
