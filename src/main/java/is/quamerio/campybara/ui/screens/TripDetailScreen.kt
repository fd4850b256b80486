package `is`.quamerio.campybara.ui.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModel
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModelFactory
import `is`.quamerio.campybara.ui.viewmodel.UpdateResult

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TripDetailScreen(
    tripId: Long,
    onBack: () -> Unit,
    onGoToMap: () -> Unit,
    onTripDeleted: () -> Unit,
) {
    val app = LocalContext.current.applicationContext as CampybaraApplication
    // remember keeps one factory across recompositions. viewModel() uses it only when no
    // TripsViewModel exists yet for this owner.
    val factory = remember { TripsViewModelFactory(app.db) }
    val vm: TripsViewModel = viewModel(
        factory = factory
    )

    val tripDetails by vm.tripDetails(tripId).collectAsState()
    val allTrips by vm.trips.collectAsState()
    // Leave the screen once the trip list is loaded and no longer holds this trip
    LaunchedEffect(allTrips) {
        // An empty list is treated as still loading, so this never navigates back while the list
        // is empty.
        if (allTrips.isNotEmpty() && allTrips.none { t -> t.id == tripId }) onBack()
    }
    val context = LocalContext.current

    // Overflow menu
    var menuExpanded by remember { mutableStateOf(false) }
    var showDupDialog by remember { mutableStateOf(false) }
    var dupNameInput by remember { mutableStateOf("") }
    var showRenameDialog by remember { mutableStateOf(false) }
    var renameInput by remember { mutableStateOf("") }
    var showDeleteTripConfirm by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            val details = tripDetails
            TopAppBar(
                title = {
                    Text(
                        text = details?.name ?: "Trip",
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    Box {
                        IconButton(onClick = { menuExpanded = true }) {
                            Icon(Icons.Default.MoreVert, contentDescription = "More")
                        }
                        DropdownMenu(
                            expanded = menuExpanded,
                            onDismissRequest = { menuExpanded = false },
                        ) {
                            DropdownMenuItem(
                                text = { Text("Pin start") },
                                leadingIcon = { Icon(Icons.Default.PushPin, contentDescription = null) },
                                onClick = {
                                    menuExpanded = false
                                    vm.pinStart(tripId) { result ->
                                        when (result) {
                                            is UpdateResult.Pinned ->
                                                Toast.makeText(context, "Start → ${result.place}", Toast.LENGTH_SHORT).show()
                                            UpdateResult.NoCurrentLocation ->
                                                Toast.makeText(context, "No current location", Toast.LENGTH_SHORT).show()
                                            UpdateResult.TripNotFound ->
                                                Toast.makeText(context, "Trip not found", Toast.LENGTH_SHORT).show()
                                            else ->
                                                Toast.makeText(context, "Failed to pin start", Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                },
                            )
                            DropdownMenuItem(
                                text = { Text("Pin end") },
                                leadingIcon = { Icon(Icons.Default.Flag, contentDescription = null) },
                                onClick = {
                                    menuExpanded = false
                                    vm.pinEnd(tripId) { result ->
                                        when (result) {
                                            is UpdateResult.Pinned ->
                                                Toast.makeText(context, "End → ${result.place}", Toast.LENGTH_SHORT).show()
                                            UpdateResult.NoCurrentLocation ->
                                                Toast.makeText(context, "No current location", Toast.LENGTH_SHORT).show()
                                            UpdateResult.TripNotFound ->
                                                Toast.makeText(context, "Trip not found", Toast.LENGTH_SHORT).show()
                                            else ->
                                                Toast.makeText(context, "Failed to pin end", Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                },
                            )
                            DropdownMenuItem(
                                text = { Text("Duplicate Trip") },
                                leadingIcon = { Icon(Icons.Default.ContentCopy, contentDescription = null) },
                                onClick = {
                                    menuExpanded = false
                                    val sourceName = details?.name ?: "Trip"
                                    dupNameInput = "$sourceName (copy)"
                                    showDupDialog = true
                                },
                            )
                            DropdownMenuItem(
                                text = { Text("Rename Trip") },
                                leadingIcon = { Icon(Icons.Default.Edit, contentDescription = null) },
                                onClick = {
                                    menuExpanded = false
                                    renameInput = details?.name ?: ""
                                    showRenameDialog = true
                                },
                            )
                            HorizontalDivider()
                            DropdownMenuItem(
                                text = { Text("Delete Trip", color = Color(0xFFE24B4A)) },
                                leadingIcon = {
                                    Icon(Icons.Default.Delete, contentDescription = null, tint = Color(0xFFE24B4A))
                                },
                                onClick = {
                                    menuExpanded = false
                                    showDeleteTripConfirm = true
                                },
                            )
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                ),
            )
        },
    ) { padding ->
        val details = tripDetails
        if (details == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "Loading…",
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                )
            }
            // This leaves only the Scaffold content while details is null. The dialogs below are
            // outside the Scaffold and are still composed.
            return@Scaffold
        }

        // This shows "placeName, countryCode", or the bare placeName when there is no country
        // code. It shows "Unknown" when the start id is null or matches no location.
        val startName = details.locations.firstOrNull { l -> l.id == details.startLocationId }?.let { location ->
            location.countryCode?.let { "${location.placeName}, $it" } ?: location.placeName
        } ?: "Unknown"
        val endName = details.locations.firstOrNull { l -> l.id == details.endLocationId }?.let { location ->
            location.countryCode?.let { "${location.placeName}, $it" } ?: location.placeName
        } ?: "Unknown"
        val distanceKm = km(details.totalDistanceMeters)
        val durationStr = if (details.totalDurationSeconds != null) {
            // Whole hours and leftover whole minutes, truncated. For example, 5400 s gives "1h
            // 30m", 7200 s gives "2h", and anything under 60 s gives "0m".
            val h = (details.totalDurationSeconds / 3600).toInt()
            val m = ((details.totalDurationSeconds % 3600) / 60).toInt()
            if (h > 0 && m > 0) "${h}h ${m}m"
            else if (h > 0) "${h}h"
            else "${m}m"
        } else {
            null
        }
        // Every stop must be arrived at or skipped. An empty stop list counts as completed,
        // because all() is true on an empty list.
        val isCompleted = details.stops.all { s -> s.actualArrivalAt != null || s.skipped }

        // Determine the "current day" index: the last day that has stops.
        val currentDayIndex = remember(details.stops) {
            // Group stops into days: a fixed location with dayIndex=N starts day N
            val days = mutableMapOf<Int, MutableList<`is`.quamerio.common.db.SavedTripStopEntity>>()
            // Days are numbered by walking the stops in list order. Stops before the first fixed
            // stop with a dayIndex fall into day 0, and every later stop inherits the day of the
            // last fixed stop before it. For example, A, B(fixed, dayIndex 1), C, D(fixed,
            // dayIndex 2) groups as {0:[A], 1:[B,C], 2:[D]}, so the current day is 2.
            var curDay = 0
            for (stop in details.stops) {
                if (stop.isLocationFixed && stop.dayIndex != null) {
                    curDay = stop.dayIndex
                }
                days.getOrPut(curDay) { mutableListOf() }.add(stop)
            }
            // Last day that has stops
            val lastDayWithStops = days.keys.maxOrNull() ?: 0
            // This is the highest day key, not the day of the last stop in the list, so if
            // dayIndex values go down along the list the largest one still wins. With no stops it
            // is 0.
            lastDayWithStops
        }

        // This must walk the stops with the same day rule as currentDayIndex, or today's set will
        // not match the chosen day. mutableSetOf keeps insertion order, so firstOrNull below gives
        // the earliest stop of the day in list order.
        val todayStopIds = remember(details.stops, currentDayIndex) {
            val today = mutableSetOf<Long>()
            var curDay = 0
            for (stop in details.stops) {
                if (stop.isLocationFixed && stop.dayIndex != null) curDay = stop.dayIndex
                if (curDay == currentDayIndex) today.add(stop.stopId)
            }
            today
        }

        val todayFirstStopId = todayStopIds.firstOrNull()
        // This is true only while the whole trip is unfinished and the first stop of today has
        // been arrived at or skipped. Later stops of today are not checked.
        val isTodayCompleted = !isCompleted &&
            todayFirstStopId != null &&
            !details.stops.any { s -> s.stopId == todayFirstStopId && s.actualArrivalAt == null && !s.skipped }

        // Show "Go there" for the first uncompleted stop of today
        val goThereStopId = todayStopIds.firstOrNull { stopId ->
            val stop = details.stops.firstOrNull { s -> s.stopId == stopId }
            // The !! cannot throw here because every id in todayStopIds was taken from this same
            // details.stops list, so the lookup always finds its stop.
            stop?.actualArrivalAt == null && !stop!!.skipped
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            TripSummaryCard(
                startName = startName,
                endName = endName,
                distanceKm = distanceKm,
                durationStr = durationStr,
                stopCount = if (details.pinStart && details.pinEnd) {
                    // When both ends are pinned, the stored stop list is counted as is. Otherwise
                    // totalStops is used, falling back to the list size when it is null or 0.
                    details.stops.size
                } else {
                    details.totalStops?.takeIf { it > 0 } ?: details.stops.size
                },
                isCompleted = isCompleted,
                isTodayCompleted = isTodayCompleted,
                showGoThere = goThereStopId != null,
                onGoThere = {
                    val stopId = goThereStopId ?: return@TripSummaryCard
                    val stop = details.stops.firstOrNull { s -> s.stopId == stopId } ?: return@TripSummaryCard
                    val loc = details.locations.firstOrNull { l -> l.id == stop.locationId }
                    val name = loc?.placeName ?: "Stop"
                    val triple = if (loc != null) {
                        // The stop id travels with the coordinates. When the stop's location is
                        // missing, only the name and id reach setNavTarget, and the name falls
                        // back to "Stop".
                        Triple(stopId, loc.latitude, loc.longitude)
                    } else {
                        null
                    }
                    vm.setNavTarget(name, stopId, triple)
                    onGoToMap()
                },
                onNavigate = { lat, lon, placeLabel ->
                    if (!vm.openExternalMaps(context, lat, lon, placeLabel)) {
                        Toast.makeText(context, "No maps app available", Toast.LENGTH_SHORT).show()
                    }
                },
            )
        }
    }

    if (showRenameDialog) {
        AlertDialog(
            onDismissRequest = { showRenameDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        val trimmed = renameInput.trim()
                        if (trimmed.isNotEmpty()) vm.renameTrip(tripId, trimmed)
                        showRenameDialog = false
                    },
                ) {
                    Text("Rename")
                }
            },
            dismissButton = {
                TextButton(onClick = { showRenameDialog = false }) {
                    Text("Cancel")
                }
            },
            title = { Text("Rename Trip") },
            text = {
                OutlinedTextField(
                    value = renameInput,
                    onValueChange = { renameInput = it },
                    label = { Text("Trip name") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
            },
        )
    }

    if (showDupDialog) {
        AlertDialog(
            onDismissRequest = { showDupDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        val trimmed = dupNameInput.trim()
                        if (trimmed.isNotEmpty()) vm.duplicateTrip(tripId, trimmed)
                        showDupDialog = false
                    },
                ) {
                    Text("Create")
                }
            },
            dismissButton = {
                TextButton(onClick = { showDupDialog = false }) {
                    Text("Cancel")
                }
            },
            title = { Text("Duplicate Trip") },
            text = {
                OutlinedTextField(
                    value = dupNameInput,
                    onValueChange = { dupNameInput = it },
                    label = { Text("Trip name") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
            },
        )
    }

    if (showDeleteTripConfirm) {
        AlertDialog(
            onDismissRequest = { showDeleteTripConfirm = false },
            confirmButton = {
                Button(
                    onClick = {
                        showDeleteTripConfirm = false
                        val details = tripDetails
                        for (stop in details?.stops ?: emptyList()) {
                            // Alarms are cleared for each stop before the delete, while the stops
                            // can still be read from the details snapshot taken at click time. If
                            // details is null, no alarm is touched and nothing is deleted, but
                            // onTripDeleted still runs.
                            vm.clearAlarmFromTrip(stop.stopId)
                            vm.cancelAlarmFromTrip(stop.stopId)
                        }
                        if (details != null) vm.delete(details.id)
                        onTripDeleted()
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFE24B4A),
                    ),
                ) {
                    Text("Delete Trip")
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteTripConfirm = false }) {
                    Text("Cancel")
                }
            },
            title = { Text("Delete Trip") },
            text = {
                Text(
                    "Are you sure you want to delete \"${tripDetails?.name}\"? This trip will be removed and cannot be undone.",
                )
            },
        )
    }
}
