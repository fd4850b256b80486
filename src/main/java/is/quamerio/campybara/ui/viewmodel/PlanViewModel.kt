package `is`.quamerio.campybara.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.campybara.data.PreferencesManager
import `is`.quamerio.campybara.search.PlacesSearchRepository
import `is`.quamerio.common.model.GooglePlaceHit
import `is`.quamerio.common.model.SuggestedStop
import `is`.quamerio.common.model.TravelPreferences
import `is`.quamerio.common.plan.StopRanker
import `is`.quamerio.common.repository.RouteRepository
import `is`.quamerio.common.repository.SuggestionRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Screen state holder for route planning. [_uiState] is only ever replaced wholesale via `.copy()`.
 *
 * Search and plan run in **separate**, independently cancellable `viewModelScope` jobs, and state
 * transitions are driven directly by the result handlers.
 */
class PlanViewModel(
    private val places: PlacesSearchRepository,
    private val routeRepository: RouteRepository,
    private val suggestionRepository: SuggestionRepository,
    private val preferences: PreferencesManager,
) : ViewModel() {

    private val _uiState = MutableStateFlow(PlanUiState())
    val uiState: StateFlow<PlanUiState> = _uiState

    /** Separate, cancellable search job. Never shares a coroutine with planning. */
    private var searchJob: Job? = null

    /** Separate, cancellable plan job.
     * Cancel-and-bump generation counter. `planGeneration` is bumped (and `planJob` cancelled) on
     * every `plan()` call, then re-checked against the captured local `generation` immediately before
     * the single terminal `_uiState` write, so a late-arriving stale run sees a mismatch and drops its
     * write instead of clobbering the newer run's result.
     */
    private var planGeneration = 0
    private var planJob: Job? = null

    /**
     * Every keystroke flows here, debounced with [SEARCH_DEBOUNCE_MS] so search only fires once the
     * user pauses typing. Blank queries and queries shorter than two characters clear the results.
     */
    fun onQueryChange(text: String) {
        _uiState.value = _uiState.value.copy(query = text)
        searchJob?.cancel()
        // isBlank() also catches whitespace-only strings of two or more characters, e.g. "  ",
        // which the length test alone would let through.
        if (text.isBlank() || text.length < 2) {
            _uiState.value = _uiState.value.copy(predictions = emptyList())
            return
        }
        searchJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            // A failed lookup shows no results instead of an error. The cancel() in the next
            // keystroke or clearQuery() stops a stale write only while this job is still
            // suspended.
            val hits = runCatching { places.autocomplete(text) }.getOrDefault(emptyList())
            _uiState.value = _uiState.value.copy(predictions = hits)
        }
    }

    /** Cancels any pending search and clears the query and its results. */
    fun clearQuery() {
        searchJob?.cancel()
        _uiState.value = _uiState.value.copy(query = "", predictions = emptyList())
    }

    /** Resolves the tapped result's `placeId` to the coordinate [plan] actually needs. */
    fun onDestinationChosen(hit: GooglePlaceHit, origin: LatLng?) {
        _uiState.value = _uiState.value.copy(
            query = hit.title,
            predictions = emptyList(),
            isLoading = true,
            error = null,
        )
        // This job is untracked, so two quick taps can each resolve and call plan(); the
        // generation check keeps only the last plan() result.
        viewModelScope.launch {
            val coord = runCatching { places.resolvePlace(hit.placeId) }.getOrNull()
            if (coord == null) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = MapLoadError.UNKNOWN,
                )
                return@launch
            }
            // plan() launches its own job and returns at once, so isLoading stays true until that
            // job writes.
            plan(origin = origin, destination = coord, name = hit.title)
        }
    }

    /** Origin is nullable: without it, route geometry is skipped and suggestions are gathered
     * without a route. */
    fun plan(origin: LatLng?, destination: LatLng, name: String) {
        planJob?.cancel()
        // Cancel-and-bump (see planGeneration's own doc comment): a newer run supersedes any older
        // still-in-flight one.
        val generation = ++planGeneration
        planJob = viewModelScope.launch {
            // This runs inside the job, so a cancelled run that never starts leaves the previous
            // state in place; destination is stored here so retry() can replay it.
            _uiState.value = _uiState.value.copy(
                isLoading = true,
                error = null,
                destination = destination,
                destinationName = name,
                routeUnavailable = false,
            )

            val prefs = TravelPreferences(
                interests = preferences.interestsFlow.first(),
                vehicle = preferences.vehicleFlow.first(),
            )
            val isPremium = preferences.premiumFlow.first()

            // A route failure yields null rather than aborting, so suggestions are still gathered
            // around the destination alone.
            val route = origin?.let {
                routeRepository.route(from = it, to = destination).getOrNull()
            }
            val candidates = runCatching {
                suggestionRepository.gather(
                    route = route,
                    destination = destination,
                    prefs = prefs,
                    isPremium = isPremium,
                )
            }.getOrDefault(emptyList())

            // Only the generation check guards this write; cancellation alone is not enough,
            // because a stale run that has already fetched its candidates would still get here.
            // Checking after the last suspension point means no newer plan() can start between the
            // check and the write.
            if (generation != planGeneration) return@launch  // superseded by a newer plan() call

            val ranked = StopRanker.rank(
                candidates = candidates,
                prefs = prefs,
                routePoints = route?.points ?: emptyList(),
                destination = destination,
                origin = origin,
            )
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                route = route,
                onTheWay = ranked.filter { it.section == SuggestedStop.Section.ON_THE_WAY },
                nearDestination = ranked.filter { it.section == SuggestedStop.Section.NEAR_DESTINATION },
                error = if (candidates.isEmpty()) MapLoadError.NETWORK else null,
                routeUnavailable = origin != null && route == null,
            )
        }
    }

    /** Re-runs the full plan chain against the current destination and name with the given origin;
     * does nothing while no destination is set. */
    fun retry(origin: LatLng?) {
        // The name comes from the same snapshot, so it always matches the destination being
        // replayed.
        val destination = _uiState.value.destination ?: return
        plan(origin = origin, destination = destination, name = _uiState.value.destinationName)
    }

    companion object {
        private const val SEARCH_DEBOUNCE_MS = 250L
    }
}
