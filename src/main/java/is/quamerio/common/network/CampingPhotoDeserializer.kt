/*
 * Turns one JSON photo entry into a NetworkCampingPhoto for Gson without failing on unexpected
 * shapes: any element that is not null, a primitive or an object, such as an array, yields a photo
 * whose fields are all null.
 */
package `is`.quamerio.common.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Reads a [NetworkCampingPhoto] from a primitive (taken as the url), an object, or null.
 */
class CampingPhotoDeserializer : JsonDeserializer<NetworkCampingPhoto> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NetworkCampingPhoto {
        if (json == null || json.isJsonNull) return NetworkCampingPhoto()
        if (json.isJsonPrimitive) {
            // A bare number or boolean also becomes the url, as its string form.
            return NetworkCampingPhoto(url = json.asString)
        }
        if (!json.isJsonObject) return NetworkCampingPhoto()
        val o = json.asJsonObject
        // Missing keys, JSON nulls and nested objects or arrays map to null instead of throwing,
        // while numbers and booleans come back as text.
        fun str(key: String): String? = o.get(key)?.let { e ->
            if (e.isJsonNull || !e.isJsonPrimitive) null else e.asString
        }
        return NetworkCampingPhoto(
            url = str("url"),
            thumbnailUrl = str("thumbnail_url"),
            attribution = str("attribution"),
            attributionUrl = str("attribution_url"),
            license = str("license"),
            source = str("source")
        )
    }
}
