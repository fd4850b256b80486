package `is`.quamerio.campybara.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Traffic
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MapsComposeExperimentalApi
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.clustering.Clustering
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.data.MapDisplayStyle
import `is`.quamerio.campybara.ui.components.AddToTripDialog
import `is`.quamerio.campybara.ui.components.CatalogContentTypeAt
import `is`.quamerio.campybara.ui.components.CatalogItemContent
import `is`.quamerio.campybara.ui.components.FilterSheet
import `is`.quamerio.campybara.ui.components.MapIntents
import `is`.quamerio.campybara.ui.components.MapSelection
import `is`.quamerio.campybara.ui.components.MapSelectionSheet
import `is`.quamerio.campybara.ui.components.NullCatalogContentType
import `is`.quamerio.campybara.ui.components.NullPlaceContentType
import `is`.quamerio.campybara.ui.components.PlaceContentTypeAt
import `is`.quamerio.campybara.ui.components.PlaceItemContent
import `is`.quamerio.campybara.ui.map.toMapType
import `is`.quamerio.campybara.ui.theme.CampybaraBrown
import `is`.quamerio.campybara.ui.viewmodel.MapLoadError
import `is`.quamerio.campybara.ui.viewmodel.MapViewModel
import `is`.quamerio.campybara.ui.viewmodel.MapViewModelFactory
import `is`.quamerio.campybara.ui.viewmodel.SearchUiState
import `is`.quamerio.campybara.ui.viewmodel.SearchViewModel
import `is`.quamerio.campybara.ui.viewmodel.TripAddResult
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModel
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModelFactory
import `is`.quamerio.common.model.AppMode
import `is`.quamerio.common.model.GooglePlaceHit
import `is`.quamerio.common.model.PoiType
import `is`.quamerio.common.model.SearchCatalogHit
import `is`.quamerio.common.util.GeoMathCommon
import kotlinx.coroutines.launch

/** Where the camera starts: the whole of Iceland. */
private val ICELAND = LatLng(64.9, -18.6)
private const val ROAD_STATUS_URL = "https://umferdin.is"
/** Trails are asked for only from this zoom on (trail_filter_zoom_hint). */
private const val TRAIL_MIN_ZOOM = 10f

/**
 * The map tab: what is near the camera loads once it settles, each layer clustered, with search,
 * filters, selection details, add to trip, my location, layers, aurora, road status and the
 * wild-camping hint. [onOpenTrip] opens a trip from the add-to-trip feedback; [camera] starts over
 * the whole country.
 */
@OptIn(ExperimentalMaterial3Api::class, MapsComposeExperimentalApi::class)
@Composable
fun MapScreen(
    onOpenSettings: () -> Unit,
    onRequestUpsell: () -> Unit,
    onOpenTrip: (Long) -> Unit = {},
    camera: CameraPositionState = rememberCameraPositionState { position = CameraPosition.fromLatLngZoom(ICELAND, 6f) },
) {
    val context = LocalContext.current
    val app = context.applicationContext as CampybaraApplication
    val viewModel: MapViewModel = viewModel(
        factory = MapViewModelFactory(
            app.parkingRepository, app.campingRepository, app.poiRepository, app.trailRepository,
            app.preferences, app.auroraRepository,
        ),
    )
    val searchViewModel: SearchViewModel =
        viewModel(factory = SearchViewModel.Factory(app.searchRepository, app.placesSearchRepository))
    val tripsViewModel: TripsViewModel = viewModel(factory = TripsViewModelFactory(app.db))

    val state by viewModel.uiState.collectAsState()
    val parking by viewModel.filteredParkingSpots.collectAsState()
    val camping by viewModel.filteredCampingSites.collectAsState()
    val pois by viewModel.filteredPoiSites.collectAsState()
    val trails by viewModel.filteredTrailSegments.collectAsState()
    val trailLocations by viewModel.filteredTrailLocations.collectAsState()
    val parkingFilters by viewModel.parkingFilters.collectAsState()
    val campingFilters by viewModel.campingFilters.collectAsState()
    val poiFilters by viewModel.poiFilters.collectAsState()
    val trailFilters by viewModel.trailFilters.collectAsState()
    val kp by viewModel.kpIndex.collectAsState()
    val search by searchViewModel.uiState.collectAsState()
    val trips by tripsViewModel.tripListItems.collectAsState()
    val style by app.preferences.mapDisplayStyleFlow.collectAsState(initial = MapDisplayStyle.STANDARD)

    val scope = rememberCoroutineScope()
    val snackbar = remember { SnackbarHostState() }
    var showFilters by remember { mutableStateOf(false) }
    var showLayers by remember { mutableStateOf(false) }
    var showRoadStatus by remember { mutableStateOf(false) }
    var addToTrip by remember { mutableStateOf<MapSelection?>(null) }
    var wildHintDismissed by rememberSaveable { mutableStateOf(false) }
    val lastFetch = remember { mutableStateOf<FetchSignature?>(null) }

    val unavailable = stringResource(R.string.map_location_unavailable)
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
        if (grants.values.any { it }) scope.launch { animateToCurrentLocation(context, camera, snackbar, unavailable) }
    }

    // Loads once per signature when the camera settles.
    val loadPois = poiFilters.run { showHotPots || showWildlife || showHighlandHuts || showHistoricSites }
    val loadTrails = trailFilters.activeCount > 0 && camera.position.zoom >= TRAIL_MIN_ZOOM
    LaunchedEffect(camera.isMoving, loadPois, loadTrails) {
        if (camera.isMoving) return@LaunchedEffect
        val at = camera.position
        val signature = FetchSignature(at.target, at.zoom, loadPois, loadTrails)
        if (signature == lastFetch.value) return@LaunchedEffect
        lastFetch.value = signature
        viewModel.loadNearby(at.target.latitude, at.target.longitude, loadPois = loadPois, loadTrails = loadTrails)
    }

    val addedTo = stringResource(R.string.trips_added_to, "%s")
    val alreadyIn = stringResource(R.string.trips_already_in_trip, "%s")
    val viewTrip = stringResource(R.string.trips_view_trip)
    fun onTripResult(result: TripAddResult, tripName: String) {
        snackbar.currentSnackbarData?.dismiss()
        scope.launch {
            when (result) {
                is TripAddResult.Added -> if (
                    snackbar.showSnackbar(addedTo.format(result.tripName), viewTrip, duration = SnackbarDuration.Short) ==
                    SnackbarResult.ActionPerformed
                ) onOpenTrip(result.tripId)
                TripAddResult.Duplicate -> snackbar.showSnackbar(alreadyIn.format(tripName))
            }
        }
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbar) },
        floatingActionButton = {
            FloatingActionButton(
                onClick = {
                    scope.launch { animateToCurrentLocationOrRequestPermission(context, camera, snackbar, unavailable, permissionLauncher) }
                },
                content = MapScreenLambdas.myLocationIcon,
            )
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = camera,
                properties = MapProperties(mapType = style.toMapType()),
                uiSettings = MapUiSettings(mapToolbarEnabled = false, myLocationButtonEnabled = false, zoomControlsEnabled = false),
                onMapClick = { viewModel.clearSelection() },
            ) {
                Clustering(
                    items = remember(parking) { parking.map(::ParkingClusterItem) },
                    onClusterItemClick = { viewModel.selectParking(it.spot); true },
                    clusterContent = MapScreenLambdas.parkingClusterContent,
                    clusterItemContent = MapScreenLambdas.parkingMarkerContent,
                )
                if (state.mode == AppMode.CAMPER) {
                    Clustering(
                        items = remember(camping) { camping.map(::CampingClusterItem) },
                        onClusterItemClick = { viewModel.selectCamping(it.site); true },
                        clusterContent = MapScreenLambdas.campingClusterContent,
                        clusterItemContent = MapScreenLambdas.campingMarkerContent,
                    )
                }
                Clustering(
                    items = remember(pois) { pois.map(::PoiClusterItem) },
                    onClusterItemClick = { viewModel.selectPoi(it.site); true },
                    clusterContent = MapScreenLambdas.poiClusterContent,
                    clusterItemContent = MapScreenLambdas.poiMarkerContent,
                )
                trails.forEach { segment ->
                    Polyline(segment.points, clickable = true, color = CampybaraBrown, width = 8f, onClick = { viewModel.selectTrail(segment) })
                }
                trailLocations.forEach { location ->
                    key(location.id) {
                        Marker(
                            state = rememberMarkerState(location.id, location.position),
                            title = location.name,
                            onClick = { viewModel.selectTrailLocation(location); true },
                        )
                    }
                }
            }

            Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                TopBar(
                    query = search.query,
                    onQueryChange = { searchViewModel.onQueryChange(it, camera.position.target) },
                    onClear = searchViewModel::clear,
                    filterCount = when (state.mode) {
                        AppMode.PARKING -> parkingFilters.activeCount
                        AppMode.CAMPER -> campingFilters.activeCount
                    } + poiFilters.activeCount + trailFilters.activeCount,
                    onFilters = { showFilters = true },
                    onLayers = { showLayers = true },
                    onRoadStatus = { showRoadStatus = true },
                    onOpenSettings = onOpenSettings,
                )
                if (search.query.trim().length >= 2) {
                    SearchResults(
                        search,
                        onCatalogClick = { hit ->
                            searchViewModel.clear()
                            viewModel.applyCatalogHit(hit)
                            scope.launch { animateToSearchHit(camera, hit, viewModel) }
                        },
                        onPlaceClick = { place ->
                            scope.launch {
                                animateToGooglePlace(searchViewModel, place, camera, viewModel)
                                searchViewModel.clear()
                            }
                        },
                    )
                }
                kp?.let { value -> auroraRes(value)?.let { Pill("${stringResource(it)} · Kp %.1f".format(value)) } }
                state.error?.let { error ->
                    Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.errorContainer) {
                        Row(Modifier.padding(start = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                stringResource(if (error == MapLoadError.NETWORK) R.string.error_network else R.string.error_unknown),
                                Modifier.weight(1f),
                            )
                            TextButton(onClick = {
                                camera.position.target.let { viewModel.loadNearby(it.latitude, it.longitude, loadPois = loadPois, loadTrails = loadTrails) }
                            }) { Text(stringResource(R.string.error_offline_snackbar_action)) }
                            // Premium falls back to the offline cache when the network fails.
                            if (!state.isPremium) TextButton(onClick = onRequestUpsell) { Text(stringResource(R.string.upsell_title)) }
                        }
                    }
                }
                val loaded = state.parkingSpots.isNotEmpty() || state.poiSites.isNotEmpty() ||
                    (state.mode == AppMode.CAMPER && state.campingSites.isNotEmpty())
                val shown = parking.isNotEmpty() || pois.isNotEmpty() || (state.mode == AppMode.CAMPER && camping.isNotEmpty())
                if (!state.isLoading && loaded && !shown) {
                    Surface(shape = RoundedCornerShape(12.dp), shadowElevation = 2.dp, content = MapScreenLambdas.filterEmptyInViewLabel)
                }
            }

            if (state.mode == AppMode.CAMPER && !wildHintDismissed) {
                // The end padding leaves room for the my-location button.
                Box(Modifier.align(Alignment.BottomStart).padding(start = 12.dp, end = 88.dp, bottom = 12.dp)) {
                    WildCampingHint(
                        // The nearest campsite is found when the button is pressed, not on each camera frame.
                        onShowNearest = if (state.campingSites.isEmpty()) null else {
                            {
                                val site = state.campingSites.minBy { GeoMathCommon.distanceKm(camera.position.target, it.location) }
                                scope.launch { animateToNearestCampsite(camera, site) }
                            }
                        },
                        onDismiss = { wildHintDismissed = true },
                    )
                }
            }
        }
    }

    if (showFilters) {
        FilterSheet(
            mode = state.mode,
            parkingFilters = parkingFilters,
            campingFilters = campingFilters,
            poiFilters = poiFilters,
            trailFilters = trailFilters,
            onParkingFiltersChange = viewModel::updateParkingFilters,
            onCampingFiltersChange = viewModel::updateCampingFilters,
            onPoiFiltersChange = viewModel::updatePoiFilters,
            onTrailFiltersChange = viewModel::updateTrailFilters,
            onResetParking = viewModel::resetParkingFilters,
            onResetCamping = viewModel::resetCampingFilters,
            onResetPoi = viewModel::resetPoiFilters,
            onResetTrails = viewModel::resetTrailFilters,
            onApply = { showFilters = false },
            onDismiss = { showFilters = false },
        )
    }
    // The sheet gives way to the add-to-trip dialog and comes back after it.
    state.selection?.takeIf { addToTrip == null }?.let { selection ->
        MapSelectionSheet(
            selection = selection,
            loadPools = { viewModel.getPoolsNearCamp(it.location.latitude, it.location.longitude) },
            onPoolClick = { pool ->
                viewModel.selectPoi(pool)
                scope.launch { animateToPoi(camera, pool) }
            },
            onAddToTrip = { addToTrip = selection },
            onDismiss = viewModel::clearSelection,
        )
    }
    addToTrip?.let { selection ->
        val campingId = (selection as? MapSelection.Camping)?.site?.id
        val parkingId = (selection as? MapSelection.Parking)?.spot?.id
        val poiId = (selection as? MapSelection.Poi)?.site?.id
        AddToTripDialog(
            trips = trips,
            onPick = { trip ->
                addToTrip = null
                tripsViewModel.addStop(trip.id, campingId, parkingId, poiId) { onTripResult(it, trip.name) }
            },
            onCreate = { name ->
                addToTrip = null
                tripsViewModel.createTripAndAddStop(name, campingId, parkingId, poiId) { onTripResult(it, name) }
            },
            onDismiss = { addToTrip = null },
        )
    }
    if (showLayers) {
        AlertDialog(
            onDismissRequest = { showLayers = false },
            title = { Text(stringResource(R.string.map_layer_title)) },
            text = {
                Column {
                    Text(stringResource(R.string.map_layer_subtitle))
                    listOf(MapDisplayStyle.STANDARD to R.string.map_layer_standard, MapDisplayStyle.SATELLITE to R.string.map_layer_satellite)
                        .forEach { (option, label) ->
                            Row(
                                Modifier.fillMaxWidth().selectable(option == style) {
                                    showLayers = false
                                    scope.launch { setMapDisplayStyle(app, option) }
                                },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                RadioButton(selected = option == style, onClick = null)
                                Text(stringResource(label), Modifier.padding(12.dp))
                            }
                        }
                }
            },
            confirmButton = { TextButton(onClick = { showLayers = false }) { Text(stringResource(R.string.action_close)) } },
        )
    }
    if (showRoadStatus) {
        AlertDialog(
            onDismissRequest = { showRoadStatus = false },
            title = { Text(stringResource(R.string.action_road_status)) },
            text = { Text(stringResource(R.string.road_status_map_hint)) },
            confirmButton = { TextButton(onClick = { showRoadStatus = false }, content = MapScreenLambdas.roadStatusDoneLabel) },
            dismissButton = {
                TextButton(
                    onClick = {
                        showRoadStatus = false
                        MapIntents.openCustomTab(context, ROAD_STATUS_URL)
                    },
                    content = MapScreenLambdas.roadStatusOpenWebLabel,
                )
            },
        )
    }
}

@Composable
private fun TopBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit,
    filterCount: Int,
    onFilters: () -> Unit,
    onLayers: () -> Unit,
    onRoadStatus: () -> Unit,
    onOpenSettings: () -> Unit,
) {
    Surface(shape = RoundedCornerShape(28.dp), shadowElevation = 4.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier.weight(1f),
                placeholder = { Text(stringResource(R.string.map_topbar_brand_hint)) },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                trailingIcon = {
                    if (query.isNotEmpty()) {
                        IconButton(onClick = onClear) { Icon(Icons.Filled.Close, stringResource(R.string.action_close)) }
                    }
                },
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                ),
            )
            IconButton(onClick = onFilters) {
                BadgedBox(badge = { if (filterCount > 0) Badge { Text("$filterCount") } }) {
                    Icon(Icons.Filled.FilterList, stringResource(R.string.filter_title))
                }
            }
            IconButton(onClick = onLayers) { Icon(Icons.Filled.Layers, stringResource(R.string.map_layer_open)) }
            IconButton(onClick = onRoadStatus) { Icon(Icons.Filled.Traffic, stringResource(R.string.action_road_status)) }
            IconButton(onClick = onOpenSettings) { Icon(Icons.Filled.Settings, stringResource(R.string.settings_title)) }
        }
    }
}

/** Catalogue hits and place suggestions, each under its heading, with the offline and empty hints. */
@Composable
private fun SearchResults(
    state: SearchUiState,
    onCatalogClick: (SearchCatalogHit) -> Unit,
    onPlaceClick: (GooglePlaceHit) -> Unit,
) {
    Surface(Modifier.fillMaxWidth().heightIn(max = 360.dp), shape = RoundedCornerShape(16.dp), shadowElevation = 4.dp) {
        LazyColumn {
            if (state.catalogOffline) item { Hint(stringResource(R.string.search_offline_hint)) }
            if (state.catalog.isNotEmpty()) {
                item { Heading(stringResource(R.string.search_section_campybara)) }
                val content = CatalogItemContent(state.catalog, onCatalogClick)
                items(state.catalog.size, contentType = CatalogContentTypeAt(NullCatalogContentType, state.catalog)) { content(this, it) }
            }
            if (state.places.isNotEmpty()) {
                item { Heading(stringResource(R.string.search_section_places)) }
                val content = PlaceItemContent(state.places, onPlaceClick)
                items(state.places.size, contentType = PlaceContentTypeAt(NullPlaceContentType, state.places)) { content(this, it) }
            }
            if (!state.isLoading && state.catalog.isEmpty() && state.places.isEmpty()) {
                item { Hint(state.error ?: stringResource(R.string.search_no_results)) }
            }
        }
    }
}

@Composable
private fun Heading(text: String) {
    Text(text, Modifier.padding(start = 16.dp, top = 12.dp), style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.SemiBold)
}

@Composable
private fun Hint(text: String) {
    Text(text, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
}

@Composable
private fun Pill(text: String) {
    Surface(shape = RoundedCornerShape(50), color = MaterialTheme.colorScheme.secondaryContainer, shadowElevation = 2.dp) {
        Text(text, Modifier.padding(horizontal = 12.dp, vertical = 6.dp), style = MaterialTheme.typography.labelLarge)
    }
}

/** The wild-camping rules, with a jump to the nearest loaded campsite when there is one. */
@Composable
private fun WildCampingHint(onShowNearest: (() -> Unit)?, onDismiss: () -> Unit) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), shadowElevation = 4.dp) {
        Column(Modifier.padding(start = 16.dp, top = 12.dp, end = 8.dp)) {
            Text(stringResource(R.string.wild_camping_banner_title), fontWeight = FontWeight.SemiBold)
            Text(stringResource(R.string.wild_camping_detail), style = MaterialTheme.typography.bodySmall)
            Row(Modifier.align(Alignment.End)) {
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.wild_camping_dismiss)) }
                TextButton(onClick = { onShowNearest?.invoke() }, enabled = onShowNearest != null) {
                    Text(stringResource(R.string.wild_camping_show_nearest))
                }
            }
        }
    }
}

/** The Kp level's aurora string, or null below a chance of seeing one. */
private fun auroraRes(kp: Float): Int? = when {
    kp >= 7f -> R.string.aurora_strong
    kp >= 5f -> R.string.aurora_likely
    kp >= 3f -> R.string.aurora_possible
    else -> null
}

/** A round bubble with a cluster's item count. */
@Composable
internal fun ClusterBubble(color: Color, count: Int) {
    Box(
        Modifier.size(40.dp).background(color, CircleShape).border(2.dp, Color.White, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text("$count", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
    }
}

@Composable
internal fun MarkerIcon(@DrawableRes resId: Int) {
    Image(painterResource(resId), contentDescription = null, modifier = Modifier.size(36.dp))
}

/** A POI type's marker, grouped as PoiFilters groups the types. */
@DrawableRes
internal fun markerRes(type: PoiType): Int = when (type) {
    PoiType.HOT_POT, PoiType.SWIMMING_POOL, PoiType.GEOTHERMAL_BATH -> R.drawable.ic_marker_hotpot
    PoiType.WILDLIFE, PoiType.NATURE -> R.drawable.ic_marker_wildlife
    PoiType.HIGHLAND_HUT, PoiType.VISIT_ICELAND -> R.drawable.ic_marker_hut
    PoiType.HISTORIC_SITE -> R.drawable.ic_marker_historic
}
