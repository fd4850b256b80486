/*
 * Builds MapViewModel instances for the Android ViewModelProvider, passing each one the five
 * repositories and the preferences manager held by this factory. When the provider calls create, a
 * request for MapViewModel or one of its supertypes gets a new instance, and any other class is
 * rejected.
 */
package `is`.quamerio.campybara.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import `is`.quamerio.campybara.aurora.AuroraRepository
import `is`.quamerio.campybara.data.PreferencesManager
import `is`.quamerio.common.repository.CampingRepository
import `is`.quamerio.common.repository.ParkingRepository
import `is`.quamerio.common.repository.PoiRepository
import `is`.quamerio.common.repository.TrailRepository

class MapViewModelFactory(
    private val parkingRepository: ParkingRepository,
    private val campingRepository: CampingRepository,
    private val poiRepository: PoiRepository,
    private val trailRepository: TrailRepository,
    private val preferences: PreferencesManager,
    private val auroraRepository: AuroraRepository,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts MapViewModel itself or any class it extends, such as ViewModel,
        // so the unchecked cast to T holds.
        if (modelClass.isAssignableFrom(MapViewModel::class.java)) {
            return MapViewModel(
                parkingRepository,
                campingRepository,
                poiRepository,
                trailRepository,
                preferences,
                auroraRepository,
            ) as T
        }
        // A class this factory cannot build fails at once rather than returning a wrong type.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
