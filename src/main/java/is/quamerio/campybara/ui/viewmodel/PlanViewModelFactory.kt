/*
 * Builds a PlanViewModel from the four dependencies given to this factory whenever a
 * ViewModelProvider asks for one.
 */
package `is`.quamerio.campybara.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import `is`.quamerio.campybara.data.PreferencesManager
import `is`.quamerio.campybara.search.PlacesSearchRepository
import `is`.quamerio.common.repository.RouteRepository
import `is`.quamerio.common.repository.SuggestionRepository

/** Manual factory for [PlanViewModel]. */
class PlanViewModelFactory(
    private val places: PlacesSearchRepository,
    private val routeRepository: RouteRepository,
    private val suggestionRepository: SuggestionRepository,
    private val preferences: PreferencesManager,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of PlanViewModel, such as ViewModel itself;
        // any other class falls through to the exception.
        if (modelClass.isAssignableFrom(PlanViewModel::class.java)) {
            // The unchecked cast holds because the check above shows T is PlanViewModel or a
            // supertype.
            return PlanViewModel(places, routeRepository, suggestionRepository, preferences) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
