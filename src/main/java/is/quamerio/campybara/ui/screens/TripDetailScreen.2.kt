package `is`.quamerio.campybara.ui.screens

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TripDetailScreen(
    tripId: Long,
    vm: TripsViewModel,
    onBack: () -> Unit,
    onGoToMap: () -> Unit,
    onEditStop: (stopId: Long) -> Unit,
    onCreateTripFromRoute: (List<Long>) -> Unit,
    onTripDeleted: () -> Unit,
    onDuplicateTrip: (newTripId: Long) -> Unit,
) {
    // Keyed on tripId, so the trip reloads only when the id changes, not on every recomposition.
    LaunchedEffect(tripId) { vm.loadTrip(tripId) }

    // Collection pauses while the screen is below the STARTED lifecycle state.
    val tripDetails by vm.currentTrip.collectAsStateWithLifecycle()
    val routeResult by vm.routeResult.collectAsStateWithLifecycle()
    val routeGenerating by vm.routeGenerating.collectAsStateWithLifecycle()
    val routeError by vm.routeError.collectAsStateWithLifecycle()
    val rankedAvoidLandmarks by vm.rankedAvoidLandmarks.collectAsStateWithLifecycle()

    val backBehavior = rememberTopBarBackBehavior()

    var menuExpanded by remember { mutableStateOf(false) }
    val context = LocalContext.current

    var showRenameDialog by remember { mutableStateOf(false) }
    var renameInput by remember { mutableStateOf("") }
    var showDupDialog by remember { mutableStateOf(false) }
    var dupNameInput by remember { mutableStateOf("") }
    var showDeleteTripConfirm by remember { mutableStateOf(false) }

    // Keyed on tripId, so opening a different trip starts with an empty set instead of carrying
    // over the previous trip's dismissals.
    var dismissedAvoidIds by remember(tripId) { mutableStateOf(emptySet<String>()) }

    // The flow opens the rename dialog through this callback; it does not set renameInput, so the
    // field keeps its last value.
    PickMapPointFlowEffects(tripId = tripId, vm = vm, openRenameDialog = { showRenameDialog = true })

    // The nested scroll connection lets the large app bar collapse as the list scrolls; it comes
    // from the same backBehavior as scrollBehavior below.
    Scaffold(
        modifier = Modifier.nestedScroll(backBehavior.nestedScrollConnection),
        topBar = {
            LargeTopAppBar(
                title = {
                    val details = tripDetails
                    Text(
                        text = details?.trip?.name ?: stringResource(R.string.trips_detail_title),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                },
                colors = TopAppBarDefaults.largeTopAppBarColors(),
                navigationIcon = {
                    IconButton(
                        onClick = backBehavior.maybeHandleBack {onBack()},
                    ) {
                        Icon(
                            imageVector = backBehavior.navIcon,
                            contentDescription = stringResource(R.string.action_back),
                        )
                    }
                },
                actions = {
                    IconButton(onClick = { menuExpanded = true }) {
                        // Each menu item below sets menuExpanded to false first, so the menu
                        // closes before its action runs.
                        Icon(
                            imageVector = Icons.Default.MoreVert,
                            contentDescription = stringResource(R.string.trips_detail_menu_more),
                        )
                    }
                    DropdownMenu(
                        expanded = menuExpanded,
                        onDismissRequest = { menuExpanded = false },
                    ) {
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.trips_detail_rename)) },
                            leadingIcon = {
                                Icon(imageVector = Icons.Default.Edit, contentDescription = null)
                            },
                            onClick = {
                                menuExpanded = false
                                renameInput = tripDetails?.trip?.name ?: ""
                                showRenameDialog = true
                            },
                        )
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.trips_detail_export_json)) },
                            leadingIcon = {
                                Icon(imageVector = Icons.Default.FileDownload, contentDescription = null)
                            },
                            onClick = {
                                menuExpanded = false
                                vm.exportTripJson(tripId) { json ->
                                    // Share the exported JSON through the system chooser
                                    if (json != null) {
                                        // The name is read when the export finishes, so it falls
                                        // back to an empty subject name if the trip is not loaded
                                        // at that point.
                                        val name = tripDetails?.trip?.name ?: ""
                                        val send = Intent(Intent.ACTION_SEND).apply {
                                            type = "text/plain"
                                            putExtra(
                                                Intent.EXTRA_SUBJECT,
                                                context.getString(R.string.trips_share_subject, name),
                                            )
                                            putExtra(Intent.EXTRA_TEXT, json)
                                        }
                                        // A chooser makes the system ask for a target every time;
                                        // the null title leaves the system's default heading.
                                        context.startActivity(Intent.createChooser(send, null))
                                    }
                                }
                            },
                        )
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.trips_detail_duplicate)) },
                            leadingIcon = {
                                Icon(imageVector = Icons.Default.ContentCopy, contentDescription = null)
                            },
                            onClick = {
                                menuExpanded = false
                                dupNameInput = (tripDetails?.trip?.name ?: "") + " (2)"
                                showDupDialog = true
                            },
                        )
                        HorizontalDivider()
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.trips_detail_delete_trip)) },
                            leadingIcon = {
                                Icon(imageVector = Icons.Default.DeleteForever, contentDescription = null)
                            },
                            onClick = {
                                menuExpanded = false
                                showDeleteTripConfirm = true
                            },
                        )
                    }
                },
                scrollBehavior = backBehavior.scrollBehavior
            )
        },
    ) { padding ->
        val details = tripDetails
        // A null value means the trip has not loaded yet; return@Scaffold stops the content here
        // so only the spinner is shown.
        if (details == null) {
            Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
            return@Scaffold
        }
        val stops = details.stops
        // With no stops, the header is not shown either; the user is sent to the map to add stops.
        if (stops.isEmpty()) {
            Column(
                modifier = Modifier.fillMaxSize().padding(padding).padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = stringResource(R.string.trips_empty_stops),
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = stringResource(R.string.trips_empty_stops_hint),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(24.dp))
                Button(onClick = onGoToMap) {
                    Text(stringResource(R.string.trips_empty_go_to_map))
                }
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                item {
                    TripDetailHeader(details = details)
                }
                // Keys follow the stop id so item state stays with its stop when the list changes;
                // ids must be unique within the list, because LazyColumn rejects duplicate keys.
                itemsIndexed(stops, key = { _, s -> s.stop.id }) { index, stop ->
                    TripStopItem(
                        index = index,
                        stop = stop,
                        stops = stops,
                        context = context,
                        vm = vm,
                    )
                }
            }
        }
    }
    // Rename trip dialog
    if (showRenameDialog) {
        // Whitespace-only names cannot be confirmed, and the name is trimmed on confirm, so a
        // stored name is never blank.
        val confirmEnabled = renameInput.isNotBlank()
        SimpleInputDialog(
            title = stringResource(R.string.trips_detail_rename_title),
            label = stringResource(R.string.trips_new_name_label),
            value = renameInput,
            onValueChange = { renameInput = it },
            onConfirm = {
                vm.renameTrip(tripId, renameInput.trim())
                showRenameDialog = false
            },
            onDismiss = { showRenameDialog = false },
            confirmEnabled = confirmEnabled,
        )
    }
}
