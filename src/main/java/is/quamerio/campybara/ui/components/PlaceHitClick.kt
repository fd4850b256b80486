/*
 * Binds one place hit to its click callback, giving a no-argument onClick for its row.
 */
package `is`.quamerio.campybara.ui.components

import `is`.quamerio.common.model.GooglePlaceHit

internal class PlaceHitClick(
    private val onPlaceClick: (GooglePlaceHit) -> Unit,
    private val place: GooglePlaceHit,
) : () -> Unit {
    override fun invoke() {
        onPlaceClick(place)
    }
}
