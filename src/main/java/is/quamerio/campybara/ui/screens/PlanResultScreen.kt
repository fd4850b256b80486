/*
 * Shows the result of a trip plan held in PlanViewModel's state: a route summary, then a loading
 * row, an error row with retry, or two keyed sections of suggested stops in one LazyColumn. Each
 * StopCard's Locate button writes the shared selection state through the item-content wrappers. A
 * non-null selection opens a dialog whose title and text come from MapSelection.details(). The
 * current location is fetched once and passed to every retry.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.google.android.gms.maps.model.LatLng

import `is`.quamerio.campybara.location.LocationProvider
import `is`.quamerio.campybara.ui.components.MapSelection
import `is`.quamerio.campybara.ui.viewmodel.PlanViewModel
import `is`.quamerio.common.model.SuggestedStop

/**
 * The planned trip: destination, route summary and the "on the way" and "near destination" stops.
 * Locating a stop selects it and shows its details; retry re-plans from the current location.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlanResultScreen(viewModel: PlanViewModel, onBack: () -> Unit) {
    // collectAsState recomposes the screen each time the view model's state flow emits a new
    // value.
    val uiState by viewModel.uiState.collectAsState()
    // Kept as a MutableState object rather than a delegate because the item-content wrappers
    // receive it and write selection.value. Any non-null value opens the dialog at the end.
    val selection = remember { mutableStateOf<MapSelection?>(null) }
    var origin by remember { mutableStateOf<LatLng?>(null) }
    val ctx = LocalContext.current
    // Runs once while the screen stays composed. If fetchCurrent yields null, or a retry is tapped
    // before it finishes, retry receives a null origin.
    LaunchedEffect(Unit) { LocationProvider.fetchCurrent(ctx)?.let { origin = LatLng(it.latitude, it.longitude) } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(uiState.destinationName) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
                },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The route line uses the default locale. For example, 123.4 km and 1.75 h give "123
            // km · 1.8 h".
            uiState.route?.let { Text("%.0f km · %.1f h".format(it.distanceKm, it.durationHours)) }
            when {
                // Loading is tested first, so the spinner wins even when an error is also set.
                uiState.isLoading -> Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(Modifier.padding(end = 8.dp))
                    Text("Planning your route…")
                }
                // An error replaces the whole stop list with a single retry row.
                uiState.error != null -> RetryRow("Couldn't load stops.") { viewModel.retry(origin) }
                else -> {
                    // Unlike the error case, an unavailable route still shows the stop list below
                    // its retry row.
                    if (uiState.routeUnavailable) RetryRow("Route unavailable; stops near the destination only.") { viewModel.retry(origin) }
                    if (!uiState.hasResults) Text("No stops found.")
                    // Both sections share one LazyColumn, so keys must be unique across them. The
                    // kind prefix keeps equal ids of different kinds apart, for example
                    // "PARKING:42" versus a campsite with id 42. The cast holds because both lists
                    // hold SuggestedStop.
                    val key: (Any?) -> Any = { val s = it as SuggestedStop; "${s.kind}:${s.id}" }
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        val onTheWay = uiState.onTheWay
                        val near = uiState.nearDestination
                        // Headers are added only for non-empty sections and take no explicit key.
                        if (onTheWay.isNotEmpty()) item { SectionTitle("On the way") }
                        // The wrappers turn an index into that item's key, content type and card.
                        // A null content type puts every row in one reuse pool.
                        items(onTheWay.size, OnTheWayKeyAt(key, onTheWay),
                            OnTheWayContentTypeAt(NullOnTheWayContentType(), onTheWay), OnTheWayItemContent(onTheWay, selection))
                        if (near.isNotEmpty()) item { SectionTitle("Near destination") }
                        items(near.size, NearDestinationKeyAt(key, near),
                            NearDestinationContentTypeAt(NullNearDestinationContentType(), near), NearDestinationItemContent(near, selection))
                    }
                }
            }
        }
    }

    // Composed after the Scaffold so it draws over it. Dismissing or tapping Close clears the
    // selection, which removes the dialog. A stop whose toMapSelection returns null opens nothing.
    selection.value?.let { sel ->
        val (title, details) = sel.details()
        AlertDialog(
            onDismissRequest = { selection.value = null },
            confirmButton = { TextButton(onClick = { selection.value = null }) { Text("Close") } },
            title = { Text(title) },
            text = { Text(details) },
        )
    }
}

@Composable
private fun RetryRow(message: String, onRetry: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 gives the message the leftover width, so the Retry button stays at the row's
        // end.
        Text(message, Modifier.weight(1f))
        TextButton(onClick = onRetry) { Text("Retry") }
    }
}

@Composable
private fun SectionTitle(text: String) {
    Text(text, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
}

/** A suggested stop: name, kind, detour and the score StopRanker gave it; Locate selects it. */
@Composable
fun StopCard(stop: SuggestedStop, onLocate: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(stop.name, fontWeight = FontWeight.SemiBold)
                // The POI type is shown when a POI is attached, otherwise the kind. Only the
                // detour is formatted, for example 2.34 becomes "2.3 km detour", and the score
                // prints as it stands.
                Text(
                    "${stop.poi?.poiType ?: stop.kind} · %.1f km detour · score ${stop.score}".format(stop.detourKm),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            TextButton(onClick = onLocate) { Text("Locate") }
        }
    }
}

/** The map selection for the stop's backing data; null when the data its kind needs is missing. */
fun SuggestedStop.toMapSelection(): MapSelection? = when (kind) {
    // Each branch reads only the field matching its kind and yields null when that field is null.
    SuggestedStop.Kind.POI -> poi?.let { MapSelection.Poi(it) }
    SuggestedStop.Kind.CAMPSITE -> camping?.let { MapSelection.Camping(it) }
    SuggestedStop.Kind.PARKING -> parking?.let { MapSelection.Parking(it) }
}

/** Title and plain detail lines of a selection. */
private fun MapSelection.details(): Pair<String, String> = when (this) {
    is MapSelection.Camping -> site.name to listOfNotNull(site.descriptionEn, site.phone, site.website).joinToString("\n")
    is MapSelection.Poi -> site.name to listOfNotNull(site.poiType.name, site.description, site.website).joinToString("\n")
    is MapSelection.Parking -> spot.name to listOfNotNull(spot.parking_type, spot.description).joinToString("\n")
    is MapSelection.Trail -> segment.name to segment.trailType
    is MapSelection.TrailLocationPin -> location.name to location.locationType
}
