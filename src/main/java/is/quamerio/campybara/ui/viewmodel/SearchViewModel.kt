/*
 * Turns typed search text into catalogue and place results, held in one StateFlow of
 * SearchUiState. onQueryChange cancels any pending search and, after a pause, runs both lookups in
 * parallel in viewModelScope. clear cancels the search and resets the state. resolveGooglePlace
 * turns a chosen place id into coordinates.
 */
package `is`.quamerio.campybara.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.campybara.search.PlacesSearchRepository
import `is`.quamerio.common.repository.SearchRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Map search: the catalogue and Google Places are asked together once typing pauses. A failed
 * catalogue marks [SearchUiState.catalogOffline] while place results still show.
 */
class SearchViewModel(
    private val searchRepository: SearchRepository,
    private val placesRepository: PlacesSearchRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SearchUiState())
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    /**
     * The single running search. Each new query and each clear cancel it, so only the latest text
     * can write results.
     */
    private var searchJob: Job? = null

    /** Queries shorter than [MIN_QUERY_LEN] clear the results; [near] biases the catalogue. */
    fun onQueryChange(query: String, near: LatLng? = null) {
        searchJob?.cancel()
        // Length is counted after trimming, so " a " counts as 1. That case replaces the whole
        // state with a fresh one that keeps only the raw query.
        if (query.trim().length < MIN_QUERY_LEN) {
            _uiState.value = SearchUiState(query = query)
            return
        }
        // Earlier results and flags stay visible during the wait. Only the query text changes
        // here.
        _uiState.value = _uiState.value.copy(query = query)
        searchJob = viewModelScope.launch {
            // A keystroke during this delay cancels the job here, so text typed quickly sends one
            // search when typing stops.
            delay(DEBOUNCE_MS)
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            val catalog = async { searchRepository.searchCatalog(query, near?.latitude, near?.longitude) }
            // A failure from places is caught into a Result here. The catalogue call already
            // returns one. Both are children of the job, so cancelling it also stops them.
            val places = async { runCatching { placesRepository.autocomplete(query) } }
            val catalogResult = catalog.await()
            val placesResult = places.await()
            // A failed source shows as an empty list. error is set only when both fail and then
            // carries the places message. catalogOffline follows the catalogue alone, so places
            // can still show beside an offline flag.
            _uiState.value = _uiState.value.copy(
                catalog = catalogResult.getOrElse { emptyList() },
                places = placesResult.getOrElse { emptyList() },
                isLoading = false,
                error = if (catalogResult.isFailure && placesResult.isFailure) placesResult.exceptionOrNull()?.message else null,
                catalogOffline = catalogResult.isFailure,
            )
        }
    }

    /**
     * Cancels first, so a search still in flight cannot write over the reset state.
     */
    fun clear() {
        searchJob?.cancel()
        _uiState.value = SearchUiState()
    }

    /** The place's coordinates, or null when it cannot be resolved. */
    suspend fun resolveGooglePlace(placeId: String): LatLng? =
        runCatching { placesRepository.resolvePlace(placeId) }.getOrNull()

    /**
     * Builds a SearchViewModel from the two repositories and returns it as the requested type T
     * through the unchecked cast.
     */
    class Factory(
        private val searchRepository: SearchRepository,
        private val placesRepository: PlacesSearchRepository,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SearchViewModel(searchRepository, placesRepository) as T
    }

    private companion object {
        /**
         * Counted on trimmed text, so two letters are the least that starts a search. DEBOUNCE_MS
         * is the pause in milliseconds before one runs.
         */
        const val MIN_QUERY_LEN = 2
        const val DEBOUNCE_MS = 300L
    }
}
