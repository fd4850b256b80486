/*
 * Builds TripsViewModel instances around the given database for ViewModelProvider.
 */
package `is`.quamerio.campybara.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import `is`.quamerio.common.db.CampybaraDatabase

class TripsViewModelFactory(private val db: CampybaraDatabase) : ViewModelProvider.Factory {
    /**
     * T is erased at runtime, so the cast is unchecked; the isAssignableFrom test guards it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TripsViewModel::class.java)) {
            return TripsViewModel(db) as T
        }
        // Any other requested class throws IllegalArgumentException naming that class.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
