package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.model.GooglePlaceHit
import `is`.quamerio.common.model.SearchCatalogHit

/**
 * UI-facing state for the search screen.
 *
 * Besides the result lists, this state carries an explicit [isLoading]
 * flag and an optional [error] message the screen can show directly.
 *
 * [catalogOffline] marks that the catalogue results could not be
 * loaded while the rest of the state is still usable.
 */
data class SearchUiState(
    val query: String = "",
    val catalog: List<SearchCatalogHit> = emptyList(),
    val places: List<GooglePlaceHit> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val catalogOffline: Boolean = false,
)
