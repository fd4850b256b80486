/*
 * Holds the map screen's state: loaded parking spots, camping sites, POIs, trail segments and
 * trail pins, the current selection, the app mode and premium flag, the loading flag and any
 * error. loadNearby fetches each kind of data from its repository in parallel and merges the
 * results by id into what is already loaded. The merged lists are capped in size by distance. Each
 * list is paired with its own filter StateFlow, and combine produces the filtered flows the UI
 * draws. Search hits are merged in the same way and then selected, and the filter setters only
 * swap filter values.
 */
package `is`.quamerio.campybara.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import `is`.quamerio.campybara.aurora.AuroraRepository
import `is`.quamerio.campybara.data.PreferencesManager
import `is`.quamerio.campybara.ui.components.MapSelection
import `is`.quamerio.campybara.ui.state.CampingFilters
import `is`.quamerio.campybara.ui.state.ParkingFilters
import `is`.quamerio.campybara.ui.state.PoiFilters
import `is`.quamerio.campybara.ui.state.TrailFilters
import `is`.quamerio.common.model.AppMode
import `is`.quamerio.common.model.CampingSite
import `is`.quamerio.common.model.PoiSite
import `is`.quamerio.common.model.PoiType
import `is`.quamerio.common.model.SearchCatalogHit
import `is`.quamerio.common.model.TrailLocation
import `is`.quamerio.common.model.TrailSegment
import `is`.quamerio.common.network.ParkingSpot
import `is`.quamerio.common.repository.CampingRepository
import `is`.quamerio.common.repository.ParkingRepository
import `is`.quamerio.common.repository.PoiRepository
import `is`.quamerio.common.repository.TrailRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MapViewModel(
    internal val parkingRepository: ParkingRepository,
    internal val campingRepository: CampingRepository,
    internal val poiRepository: PoiRepository,
    private val trailRepository: TrailRepository,
    private val preferences: PreferencesManager,
    private val auroraRepository: AuroraRepository,
) : ViewModel() {

    /**
     * Single source of truth for the map: every mutation copies the whole value, so all fields not
     * named in a copy call keep their current contents.
     */
    private val _uiState = MutableStateFlow(MapUiState())
    val uiState: StateFlow<MapUiState> = _uiState.asStateFlow()

    private val _parkingFilters = MutableStateFlow(ParkingFilters())
    val parkingFilters: StateFlow<ParkingFilters> = _parkingFilters.asStateFlow()

    private val _campingFilters = MutableStateFlow(CampingFilters())
    val campingFilters: StateFlow<CampingFilters> = _campingFilters.asStateFlow()

    private val _poiFilters = MutableStateFlow(PoiFilters())
    val poiFilters: StateFlow<PoiFilters> = _poiFilters.asStateFlow()

    private val _trailFilters = MutableStateFlow(TrailFilters())
    val trailFilters: StateFlow<TrailFilters> = _trailFilters.asStateFlow()

    val kpIndex = auroraRepository.kpIndex

    /**
     * SharingStarted.Eagerly starts collecting at once with an empty initial list. The combine
     * runs again on every _uiState change, selection-only updates included, as well as on every
     * filter change.
     */
    val filteredParkingSpots: StateFlow<List<ParkingSpot>> =
        combine(_uiState, _parkingFilters) { state, filters ->
            state.parkingSpots.filter(filters)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val filteredCampingSites: StateFlow<List<CampingSite>> =
        combine(_uiState, _campingFilters) { state, filters ->
            state.campingSites.filter(filters)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val filteredPoiSites: StateFlow<List<PoiSite>> =
        combine(_uiState, _poiFilters) { state, filters ->
            state.poiSites.filter(filters)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The segment and location flows both read _trailFilters, so one updateTrailFilters call
     * refilters both lists.
     */
    val filteredTrailSegments: StateFlow<List<TrailSegment>> =
        combine(_uiState, _trailFilters) { state, filters ->
            filters.apply(state.trailSegments)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val filteredTrailLocations: StateFlow<List<TrailLocation>> =
        combine(_uiState, _trailFilters) { state, filters ->
            filters.apply(state.trailLocations)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The mode and premium flag are read once here so the UI shows them before any load.
     * loadNearby reads them again on each call.
     */
    init {
        // Load mode from preferences; actual POI fetch triggered by loadNearby()
        viewModelScope.launch {
            val mode = preferences.modeFlow.first()
            val premium = preferences.premiumFlow.first()
            _uiState.value = _uiState.value.copy(mode = mode, isPremium = premium)
        }
        // Fetches aurora data in its own coroutine, separate from the preference read, so neither
        // waits on the other. kpIndex then exposes the repository's flow directly.
        viewModelScope.launch {
            auroraRepository.fetchIfStale()
        }
    }

    /**
     * The select functions only replace selection; the loaded lists stay as they are, so the
     * filtered flows recompute with the same result.
     */
    fun selectCamping(site: CampingSite) {
        _uiState.value = _uiState.value.copy(selection = MapSelection.Camping(site))
    }

    fun selectParking(spot: ParkingSpot) {
        _uiState.value = _uiState.value.copy(selection = MapSelection.Parking(spot))
    }

    fun selectPoi(site: PoiSite) {
        _uiState.value = _uiState.value.copy(selection = MapSelection.Poi(site))
    }

    fun selectTrail(segment: TrailSegment) {
        _uiState.value = _uiState.value.copy(selection = MapSelection.Trail(segment))
    }

    fun selectTrailLocation(location: TrailLocation) {
        _uiState.value = _uiState.value.copy(selection = MapSelection.TrailLocationPin(location))
    }

    fun clearSelection() {
        _uiState.value = _uiState.value.copy(selection = null)
    }

    /** Merges a search hit into the loaded dataset and selects it. */
    fun applyCatalogHit(hit: SearchCatalogHit) {
        // Each branch merges the hit into its list before selecting it, so the selected item is
        // also part of the loaded data. If an entry with the same id is already loaded, the hit
        // replaces it in place. Example: loaded POIs [A, B] and hit B' give [A, B'], with B'
        // selected.
        when (hit) {
            is SearchCatalogHit.Poi -> {
                _uiState.value = _uiState.value.copy(poiSites = mergePois(_uiState.value.poiSites, listOf(hit.site)))
                selectPoi(hit.site)
            }
            is SearchCatalogHit.Camping -> {
                _uiState.value = _uiState.value.copy(campingSites = mergeCamping(_uiState.value.campingSites, listOf(hit.site)))
                selectCamping(hit.site)
            }
            is SearchCatalogHit.Parking -> {
                _uiState.value = _uiState.value.copy(parkingSpots = mergeParking(_uiState.value.parkingSpots, listOf(hit.spot)))
                selectParking(hit.spot)
            }
            is SearchCatalogHit.TrailLoc -> {
                _uiState.value = _uiState.value.copy(
                    trailLocations = mergeTrailLocations(_uiState.value.trailLocations, listOf(hit.pin))
                )
                selectTrailLocation(hit.pin)
            }
            is SearchCatalogHit.Trail -> {
                _uiState.value = _uiState.value.copy(
                    trailSegments = mergeTrails(_uiState.value.trailSegments, listOf(hit.segment))
                )
                selectTrail(hit.segment)
            }
        }
    }

    /**
     * Assigning to a MutableStateFlow emits only when the new value differs by equals from the
     * current one, so setting equal filters does not recompute the filtered lists.
     */
    fun updateParkingFilters(filters: ParkingFilters) { _parkingFilters.value = filters }
    fun updateCampingFilters(filters: CampingFilters) { _campingFilters.value = filters }
    fun updatePoiFilters(filters: PoiFilters) { _poiFilters.value = filters }
    fun updateTrailFilters(filters: TrailFilters) { _trailFilters.value = filters }
    fun resetParkingFilters() { _parkingFilters.value = ParkingFilters() }
    fun resetCampingFilters() { _campingFilters.value = CampingFilters() }
    fun resetPoiFilters() { _poiFilters.value = PoiFilters() }
    fun resetTrailFilters() { _trailFilters.value = TrailFilters() }

    /**
     * Sends a single comma-joined list of three pool-like POI type names in one request. A failed
     * Result becomes an empty list, so callers cannot tell a failure from no results.
     */
    suspend fun getPoolsNearCamp(
        lat: Double, lng: Double, radiusKm: Int = 40
    ): List<PoiSite> {
        val types = listOf(PoiType.HOT_POT, PoiType.SWIMMING_POOL, PoiType.GEOTHERMAL_BATH)
            .joinToString(",") { it.name }
        return poiRepository.getNearby(lat, lng, radiusKm, types).getOrElse { emptyList() }
    }

    /**
     * Handle of the most recent load, cancelled when a new load starts.
     */
    private var loadJob: Job? = null
    /**
     * Bumped on every loadNearby call. A launched load keeps its own copy and writes state only
     * while the two still match.
     */
    private var loadGeneration = 0

    // Cancels any running load; results of a superseded load generation are dropped.
    fun loadNearby(
        lat: Double,
        lng: Double,
        parkingRadiusKm: Int = 5,
        campingRadiusKm: Int = 50,
        trailRadiusKm: Int = 25,
        loadPois: Boolean = true,
        loadTrails: Boolean = true,
    ) {
        // cancel only requests cancellation and work already in flight may still finish, so the
        // generation check below is what keeps an older load from overwriting a newer one.
        loadJob?.cancel()
        val generation = ++loadGeneration

        loadJob = viewModelScope.launch {
            // The mode is read again on each load, so a mode change in preferences takes effect
            // the next time loadNearby is called.
            val mode = preferences.modeFlow.first()
            val premium = preferences.premiumFlow.first()
            // Clears any previous error and raises isLoading before the network calls. If a newer
            // load supersedes this one, the newer load is the one that lowers isLoading.
            _uiState.value = _uiState.value.copy(
                mode = mode,
                isPremium = premium,
                isLoading = true,
                error = null,
            )

            // POIs are requested with the camping radius, not a separate POI radius, and with
            // every PoiType name joined by commas. The request starts now so it runs alongside the
            // mode-specific calls below.
            val poiDeferred = if (loadPois) {
                async {
                    poiRepository.getNearby(
                        lat, lng, campingRadiusKm,
                        types = PoiType.entries.joinToString(",") { it.name },
                    )
                }
            } else {
                null
            }

            // The trail bundle carries both segments and location pins. A failure is turned into
            // null below, so trails never add to the error.
            val trailDeferred = if (loadTrails) {
                async { trailRepository.getNearby(lat, lng, trailRadiusKm) }
            } else {
                null
            }

            when (mode) {
                AppMode.PARKING -> {
                    // In parking mode the parking call runs on this coroutine itself, while the
                    // POI and trail requests started above run alongside it.
                    val parking = parkingRepository.getNearbyFreeParking(lat, lng, parkingRadiusKm, premium)
                    val pois = poiDeferred?.await()?.getOrElse { emptyList() }.orEmpty()
                    val trailBundle = trailDeferred?.await()?.getOrNull()
                    val trails = trailBundle?.segments.orEmpty()
                    val trailLocs = trailBundle?.locations.orEmpty()
                    // Placed after all awaits and before any state write, so a superseded load
                    // writes nothing at all.
                    if (generation != loadGeneration) return@launch
                    if (parking.isSuccess) {
                        val fresh = parking.getOrElse { emptyList() }
                        val mergedParking = mergeParking(_uiState.value.parkingSpots, fresh)
                        // On success, parking results replace same-id entries, camping sites are
                        // emptied, and the error cleared at the start of the load stays null.
                        _uiState.value = _uiState.value.copy(
                            parkingSpots = mergedParking,
                            campingSites = emptyList(),
                            poiSites = mergePois(_uiState.value.poiSites, pois),
                            trailSegments = mergeTrails(_uiState.value.trailSegments, trails),
                            trailLocations = mergeTrailLocations(_uiState.value.trailLocations, trailLocs),
                            isLoading = false,
                        )
                    } else {
                        // On failure, getOrElse yields an empty list, so the merge keeps the spots
                        // already loaded. resolveParkingLoadError is told whether any spots remain
                        // after the merge.
                        val mergedParking = mergeParking(
                            _uiState.value.parkingSpots,
                            parking.getOrElse { emptyList() },
                        )
                        val loadError = resolveParkingLoadError(parking, mergedParking.isNotEmpty())
                        _uiState.value = _uiState.value.copy(
                            parkingSpots = mergedParking,
                            poiSites = mergePois(_uiState.value.poiSites, pois),
                            trailSegments = mergeTrails(_uiState.value.trailSegments, trails),
                            trailLocations = mergeTrailLocations(_uiState.value.trailLocations, trailLocs),
                            isLoading = false,
                            error = loadError,
                        )
                    }
                }
                AppMode.CAMPER -> {
                    // Parking and camping are fetched concurrently here. Together with the POI and
                    // trail requests, up to four calls are in flight at once.
                    val parkingDeferred = async { parkingRepository.getNearbyFreeParking(lat, lng, parkingRadiusKm, premium) }
                    val campingDeferred = async { campingRepository.getNearby(lat, lng, campingRadiusKm, premium) }

                    val parking = parkingDeferred.await()
                    val camping = campingDeferred.await()
                    val pois = poiDeferred?.await()?.getOrElse { emptyList() }.orEmpty()
                    val trailBundle = trailDeferred?.await()?.getOrNull()
                    val trails = trailBundle?.segments.orEmpty()
                    val trailLocs = trailBundle?.locations.orEmpty()
                    if (generation != loadGeneration) return@launch
                    val mergedParking = mergeParking(_uiState.value.parkingSpots, parking.getOrElse { emptyList() })
                    val mergedCamping = mergeCamping(_uiState.value.campingSites, camping.getOrElse { emptyList() })
                    // A failure of either call gives an empty list for that kind, and the error
                    // resolver is told whether parking or camping data remains after merging.
                    val loadError = resolveCamperLoadError(parking, camping, mergedParking.isNotEmpty() || mergedCamping.isNotEmpty())
                    _uiState.value = _uiState.value.copy(
                        parkingSpots = mergedParking,
                        campingSites = mergedCamping,
                        poiSites = mergePois(_uiState.value.poiSites, pois),
                        trailSegments = mergeTrails(_uiState.value.trailSegments, trails),
                        trailLocations = mergeTrailLocations(_uiState.value.trailLocations, trailLocs),
                        isLoading = false,
                        error = loadError,
                    )
                }
            }
        }
    }

    /**
     * Keys entries by id in a LinkedHashMap: existing entries first, then fresh ones. A fresh
     * entry with a known id replaces the old value but keeps its earlier position. Example:
     * existing [1, 2] and fresh [2', 3] give [1, 2', 3]. The result is then capped by distance.
     */
    private fun mergeParking(existing: List<ParkingSpot>, fresh: List<ParkingSpot>): List<ParkingSpot> {
        val byId = LinkedHashMap<Int, ParkingSpot>(existing.size + fresh.size)
        existing.forEach { byId[it.id] = it }
        fresh.forEach { byId[it.id] = it }
        return capByDistance(byId.values.toList()) { it.distance_km?.toDoubleOrNull() }
    }

    private fun mergeCamping(existing: List<CampingSite>, fresh: List<CampingSite>): List<CampingSite> {
        val byId = LinkedHashMap<String, CampingSite>(existing.size + fresh.size)
        existing.forEach { byId[it.id] = it }
        fresh.forEach { byId[it.id] = it }
        return capByDistance(byId.values.toList()) { it.distanceKm?.toDoubleOrNull() }
    }

    private fun mergePois(existing: List<PoiSite>, fresh: List<PoiSite>): List<PoiSite> {
        val byId = LinkedHashMap<String, PoiSite>(existing.size + fresh.size)
        existing.forEach { byId[it.id] = it }
        fresh.forEach { byId[it.id] = it }
        return capByDistance(byId.values.toList()) { it.distanceKm?.toDoubleOrNull() }
    }

    /**
     * Trails use their own limit instead of capByDistance. A missing or unparseable distance sorts
     * as Double.MAX_VALUE, so such segments come last and are the first to be dropped.
     */
    private fun mergeTrails(existing: List<TrailSegment>, fresh: List<TrailSegment>): List<TrailSegment> {
        val byId = LinkedHashMap<String, TrailSegment>(existing.size + fresh.size)
        existing.forEach { byId[it.id] = it }
        fresh.forEach { byId[it.id] = it }
        val list = byId.values.toList()
        // When the list is within the limit, it is returned in merge order without sorting.
        if (list.size <= MAX_TRAILS_ON_MAP) return list
        return list
            .sortedBy { it.distanceKm?.toDoubleOrNull() ?: Double.MAX_VALUE }
            .take(MAX_TRAILS_ON_MAP)
    }

    /**
     * Same id-keyed merge as the other lists, capped at MAX_TRAIL_LOCATIONS_ON_MAP with unknown
     * distances sorted last.
     */
    private fun mergeTrailLocations(
        existing: List<TrailLocation>,
        fresh: List<TrailLocation>,
    ): List<TrailLocation> {
        val byId = LinkedHashMap<String, TrailLocation>(existing.size + fresh.size)
        existing.forEach { byId[it.id] = it }
        fresh.forEach { byId[it.id] = it }
        val list = byId.values.toList()
        if (list.size <= MAX_TRAIL_LOCATIONS_ON_MAP) return list
        return list
            .sortedBy { it.distanceKm?.toDoubleOrNull() ?: Double.MAX_VALUE }
            .take(MAX_TRAIL_LOCATIONS_ON_MAP)
    }

    /**
     * Returns the list unchanged when it holds at most MAX_MERGED_MARKERS entries. Otherwise it
     * sorts by the given distance and keeps the first 500, so merging 480 existing and 40 new
     * entries drops the 20 that sort last.
     */
    private fun <T> capByDistance(list: List<T>, distance: (T) -> Double?): List<T> {
        if (list.size <= MAX_MERGED_MARKERS) return list
        return list.sortedBy(distance).take(MAX_MERGED_MARKERS)
    }

    /**
     * Size limits for the merged lists. Parking, camping and POIs each share the 500 limit, while
     * trail segments and trail pins have separate, smaller limits.
     */
    companion object {
        private const val MAX_MERGED_MARKERS = 500
        private const val MAX_TRAILS_ON_MAP = 180
        private const val MAX_TRAIL_LOCATIONS_ON_MAP = 160
    }
}
