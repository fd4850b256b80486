/*
 * Map display styles, restored from their stored name with SATELLITE as fallback.
 */
package `is`.quamerio.campybara.data

enum class MapDisplayStyle {
    STANDARD,
    SATELLITE,
    ;

    companion object {
        fun fromStored(raw: String?): MapDisplayStyle =
            entries.firstOrNull { it.name == raw } ?: SATELLITE
    }
}
