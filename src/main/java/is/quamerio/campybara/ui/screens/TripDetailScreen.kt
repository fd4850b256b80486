/*
 * Shows one trip's details: the top bar carries the trip name and a menu for rename, JSON export,
 * duplicate and delete, and the body is a spinner, an empty-stops prompt or a lazy list of a
 * summary and stops. Data comes from TripsViewModel.tripDetails as a lifecycle-aware state. Dialog
 * visibility and text drafts live in remembered MutableState flags owned by the screen; menu
 * handlers and dialog buttons flip those flags and call view-model methods. Each stop row keeps
 * its own menu, note and removal state and reports edits through callbacks. Scrolling collapses
 * the large top bar through a shared nested-scroll connection, and back clicks are only honoured
 * while the screen is resumed.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material.icons.outlined.CalendarToday
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.dropUnlessResumed
import androidx.lifecycle.viewmodel.compose.viewModel
import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.ui.viewmodel.TripStopDetail
import `is`.quamerio.campybara.ui.viewmodel.TripStopWarning
import `is`.quamerio.campybara.ui.viewmodel.TripUiModel
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModel
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModelFactory

/**
 * Entry composable for a single trip, identified by tripId; onBack, onGoToMap and onTripDeleted
 * hand navigation back to the caller, and nothing here navigates on its own.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TripDetailScreen(
    tripId: Long,
    onBack: () -> Unit,
    onGoToMap: () -> Unit,
    onTripDeleted: () -> Unit,
) {
    // The application context is cast to CampybaraApplication to reach its database, so a host
    // whose application is another type throws ClassCastException here.
    val app = LocalContext.current.applicationContext as CampybaraApplication
    // The factory is remembered so it is not rebuilt on each recomposition; viewModel() returns
    // the instance already scoped to the current owner and only uses the factory when it first
    // creates one.
    val factory = remember { TripsViewModelFactory(app.db) }
    val vm: TripsViewModel = viewModel(
        factory = factory
    )

    // Keyed on tripId, so tripDetails builds its flow only when the id changes, not on every
    // recomposition. Collection pauses while the screen is below the STARTED lifecycle state.
    val tripDetailsState = remember(tripId) { vm.tripDetails(tripId) }.collectAsStateWithLifecycle()
    // The State object is kept alongside the delegated value because the menu and dialog helpers
    // take tripDetailsState and read .value when clicked, so they see the latest details rather
    // than a value captured at composition.
    val tripDetails by tripDetailsState

    // Supplies the scroll behaviour shared by the Scaffold's nestedScroll modifier and the
    // LargeTopAppBar; both must use the same instance for list scrolling to collapse the bar.
    val backBehavior = rememberTopBarBackBehavior()

    // These flags and drafts use remember, not rememberSaveable, so an open menu or dialog and any
    // typed text reset when the activity is recreated.
    val menuExpanded = remember { mutableStateOf(false) }
    val context = LocalContext.current

    val showRenameDialog = remember { mutableStateOf(false) }
    // Draft text for the rename dialog, handed to onRenameClick together with the visibility flag
    // and read by the dialog's confirm action.
    val renameInput = remember { mutableStateOf("") }
    val showDupDialog = remember { mutableStateOf(false) }
    // Separate draft for the duplicate dialog, so a rename draft and a duplicate draft never
    // overwrite each other.
    val dupNameInput = remember { mutableStateOf("") }
    val showDeleteTripConfirm = remember { mutableStateOf(false) }

    // Attaching the scroll connection here lets the LazyColumn's scroll events reach the top bar
    // and drive its collapse.
    Scaffold(
        modifier = Modifier.nestedScroll(backBehavior.nestedScrollConnection),
        topBar = {
            LargeTopAppBar(
                title = {
                    Text(
                        text = tripDetails?.trip?.name ?: stringResource(R.string.trips_detail_title),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                },
                colors = TopAppBarDefaults.largeTopAppBarColors(),
                navigationIcon = {
                    IconButton(
                        onClick = backBehavior.maybeHandleBack {onBack()},
                    ) {
                        // The icon comes from the back behaviour, so the arrow shown matches the
                        // object that gates the click through dropUnlessResumed.
                        Icon(
                            imageVector = backBehavior.navIcon,
                            contentDescription = stringResource(R.string.action_back),
                        )
                    }
                },
                actions = {
                    IconButton(onClick = { menuExpanded.value = true }) {
                        // Opening the overflow menu only sets menuExpanded; the DropdownMenu
                        // beside it reads the flag and clears it on dismiss.
                        Icon(
                            imageVector = Icons.Default.MoreVert,
                            contentDescription = stringResource(R.string.trips_detail_menu_more),
                        )
                    }
                    DropdownMenu(
                        expanded = menuExpanded.value,
                        onDismissRequest = { menuExpanded.value = false },
                    ) {
                        // Each menu handler gets the MutableState and State objects themselves,
                        // not their values, so it can close the menu and seed dialog drafts from
                        // the current details.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.trips_detail_rename)) },
                            leadingIcon = {
                                Icon(imageVector = Icons.Default.Edit, contentDescription = null)
                            },
                            onClick = { onRenameClick(menuExpanded, tripDetailsState, renameInput, showRenameDialog) },
                        )
                        // Export is the only menu entry that receives the view model, the trip id
                        // and the Android context, since it works on the trip's data rather than
                        // just opening a dialog.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.trips_detail_export_json)) },
                            leadingIcon = {
                                Icon(imageVector = Icons.Default.FileDownload, contentDescription = null)
                            },
                            onClick = { onExportJsonClick(vm, tripId, menuExpanded, context, tripDetailsState) },
                        )
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.trips_detail_duplicate)) },
                            leadingIcon = {
                                Icon(imageVector = Icons.Default.ContentCopy, contentDescription = null)
                            },
                            onClick = { onDuplicateClick(menuExpanded, tripDetailsState, dupNameInput, showDupDialog) },
                        )
                        // The divider sets the destructive delete entry apart from the other
                        // actions.
                        HorizontalDivider()
                        // The delete entry only gets the menu flag and the confirmation flag; the
                        // trip is actually deleted in DeleteTripConfirmButton once the user
                        // confirms.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.trips_detail_delete_trip)) },
                            leadingIcon = {
                                Icon(imageVector = Icons.Default.DeleteForever, contentDescription = null)
                            },
                            onClick = { onDeleteClick(menuExpanded, showDeleteTripConfirm) },
                        )
                    }
                },
                scrollBehavior = backBehavior.scrollBehavior
            )
        },
    ) { padding ->
        val details = tripDetails
        // While the details are null, only a centred spinner is shown; return@Scaffold leaves just
        // the content lambda, so the dialogs declared after the Scaffold are still composed.
        if (details == null) {
            Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
            return@Scaffold
        }
        // Copying details into a local val lets the smart cast to non-null hold for the rest of
        // the content lambda.
        val stops = details.stops
        // An empty stop list shows a centred message, a hint and a button to the map instead of
        // the list.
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
                // onGoToMap is passed straight through; this screen does not close itself when the
                // user leaves for the map.
                Button(onClick = onGoToMap) {
                    Text(stringResource(R.string.trips_empty_go_to_map))
                }
            }
        } else {
            // Content padding gives the list 16dp on every side, and spacedBy adds 8dp between the
            // summary and each stop.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The summary is a single unkeyed item placed ahead of the keyed stops, so it
                // stays at the top when stops are reordered.
                item {
                    TripDetailSummary(details = details)
                }
                // Rows are keyed by stop id through stopKey, so a row's remembered state moves
                // with its stop when the order changes; Compose requires these keys to be unique,
                // and a repeated stop id throws at runtime.
                itemsIndexed(stops, key = ::stopKey) { index, _ ->
                    TripStopItem(
                        index = index,
                        items = stops,
                        stops = stops,
                        context = context,
                        vm = vm,
                    )
                }
            }
        }
    }
    // Rename trip dialog
    if (showRenameDialog.value) {
        // Saving is disabled for blank input; for example, a draft of "   " leaves the Save button
        // disabled.
        val confirmEnabled = renameInput.value.isNotBlank()
        // The shared single-field dialog is used for rename; the trimmed value goes to renameTrip,
        // so "  Ring Road " is saved as "Ring Road", and the dialog closes in the same click.
        SimpleInputDialog(
            title = stringResource(R.string.trips_detail_rename_title),
            label = stringResource(R.string.trips_new_name_label),
            value = renameInput.value,
            onValueChange = { renameInput.value = it },
            onConfirm = {
                vm.renameTrip(tripId, renameInput.value.trim())
                showRenameDialog.value = false
            },
            onDismiss = { hideRenameDialog(showRenameDialog) },
            confirmEnabled = confirmEnabled,
        )
    }

    // The duplicate dialog is assembled from its own field and button composables instead of
    // SimpleInputDialog, and its blank check runs inside the confirm click rather than disabling
    // the button.
    if (showDupDialog.value) {
        AlertDialog(
            onDismissRequest = { hideDupDialog(showDupDialog) },
            confirmButton = { DuplicateConfirmButton(vm, tripId, dupNameInput, showDupDialog) },
            dismissButton = { DuplicateCancelButton(showDupDialog) },
            title = { Text(stringResource(R.string.trips_duplicate_title)) },
            text = { DuplicateNameField(dupNameInput) },
        )
    }

    // The confirm body and button both read tripDetailsState when they run, so the name shown and
    // the trip deleted come from the latest emitted details.
    if (showDeleteTripConfirm.value) {
        AlertDialog(
            onDismissRequest = { showDeleteTripConfirm.value = false },
            confirmButton = { DeleteTripConfirmButton(tripDetailsState, vm, onTripDeleted, showDeleteTripConfirm) },
            dismissButton = { CancelDeleteTripButton(showDeleteTripConfirm) },
            title = { Text(stringResource(R.string.trips_delete_trip_confirm_title)) },
            text = { TripDeleteConfirmBody(tripDetailsState) },
        )
    }
}

/**
 * Heading block for the stop list: a hint line, then the total straight-line distance when one is
 * known, then a small spacer.
 */
@Composable
private fun TripDetailSummary(details: TripUiModel) {
    Text(
        text = stringResource(R.string.trips_stops_hint),
        modifier = Modifier.padding(bottom = 4.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
    // When totalStraightLineKm is null the distance surface is skipped; otherwise the value is
    // passed as the format argument of trips_total_straight_km.
    details.totalStraightLineKm?.let { total ->
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.35f),
        ) {
            Text(
                text = stringResource(R.string.trips_total_straight_km, total),
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
    Spacer(Modifier.height(4.dp))
}

// Key for the stops list, stable across reordering.
private fun stopKey(index: Int, s: TripStopDetail): Any = s.stop.id

/**
 * Dismiss helper for the rename dialog; it only clears the flag and keeps the typed draft in
 * renameInput.
 */
private fun hideRenameDialog(showRenameDialog: MutableState<Boolean>) {
    showRenameDialog.value = false
}

@Composable
private fun RenameField(renameInput: MutableState<String>) {
    OutlinedTextField(
        value = renameInput.value,
        onValueChange = { renameInput.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.dialog_trip_name)) },
        singleLine = true,
    )
}

@Composable
private fun RenameConfirmButton(
    vm: TripsViewModel,
    tripId: Long,
    renameInput: MutableState<String>,
    showRenameDialog: MutableState<Boolean>,
) {
    TextButton(
        onClick = {
            if (renameInput.value.isNotBlank()) {
                vm.renameTrip(tripId, renameInput.value)
                showRenameDialog.value = false
            }
        },
    ) {
        Text(stringResource(R.string.dialog_save))
    }
}

@Composable
private fun RenameCancelButton(showRenameDialog: MutableState<Boolean>) {
    TextButton(onClick = { showRenameDialog.value = false }) {
        Text(stringResource(R.string.action_cancel))
    }
}

/**
 * Dismiss helper for the duplicate dialog, used for outside taps and back presses; it leaves
 * dupNameInput untouched.
 */
private fun hideDupDialog(showDupDialog: MutableState<Boolean>) {
    showDupDialog.value = false
}

/**
 * Single-line field bound directly to the duplicate draft, so each keystroke updates dupNameInput.
 */
@Composable
private fun DuplicateNameField(dupNameInput: MutableState<String>) {
    OutlinedTextField(
        value = dupNameInput.value,
        onValueChange = { dupNameInput.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.dialog_trip_name)) },
        singleLine = true,
    )
}

/**
 * Save for the duplicate dialog: a blank draft makes the click do nothing and keeps the dialog
 * open; otherwise duplicateTrip gets the name as typed and the dialog closes.
 */
@Composable
private fun DuplicateConfirmButton(
    vm: TripsViewModel,
    tripId: Long,
    dupNameInput: MutableState<String>,
    showDupDialog: MutableState<Boolean>,
) {
    TextButton(
        onClick = {
            if (dupNameInput.value.isNotBlank()) {
                vm.duplicateTrip(tripId, dupNameInput.value)
                showDupDialog.value = false
            }
        },
    ) {
        Text(stringResource(R.string.dialog_save))
    }
}

/**
 * Cancel only hides the duplicate dialog and makes no view-model call.
 */
@Composable
private fun DuplicateCancelButton(showDupDialog: MutableState<Boolean>) {
    TextButton(onClick = { showDupDialog.value = false }) {
        Text(stringResource(R.string.action_cancel))
    }
}

/**
 * With no details loaded, the confirmation text is built with an empty trip name rather than left
 * out.
 */
@Composable
private fun TripDeleteConfirmBody(tripDetails: State<TripUiModel?>) {
    val tripName = tripDetails.value?.trip?.name ?: ""
    Text(stringResource(R.string.trips_delete_trip_confirm_body, tripName))
}

/**
 * Order on confirm: delete the loaded trip if there is one, close the dialog, then call
 * onTripDeleted; if the details are null at click time, nothing is deleted but the dialog still
 * closes and onTripDeleted still runs.
 */
@Composable
private fun DeleteTripConfirmButton(
    tripDetails: State<TripUiModel?>,
    vm: TripsViewModel,
    onTripDeleted: () -> Unit,
    showDeleteTripConfirm: MutableState<Boolean>,
) {
    TextButton(
        onClick = {
            tripDetails.value?.trip?.let { vm.deleteTrip(it) }
            showDeleteTripConfirm.value = false
            onTripDeleted()
        },
    ) {
        Text(stringResource(R.string.trips_delete_trip_confirm_button))
    }
}

/**
 * Cancel only clears the confirmation flag; the trip and the screen stay as they are.
 */
@Composable
private fun CancelDeleteTripButton(showDeleteTripConfirm: MutableState<Boolean>) {
    TextButton(
        onClick = {
            showDeleteTripConfirm.value = false
        },
    ) {
        Text(stringResource(R.string.trips_cancel_button))
    }
}

// One stop in the trip detail list, with its note dialog and removal confirmation.
@Composable
internal fun TripDetailStopRow(
    orderNumber: Int,
    stopDetail: TripStopDetail,
    canMoveUp: Boolean,
    canMoveDown: Boolean,
    onNavigate: (Double, Double, String) -> Unit,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit,
    onRemove: () -> Unit,
    onEditNote: (String) -> Unit,
    onDayDec: () -> Unit,
    onDayInc: () -> Unit,
) {
    // Each row owns its menu, note-dialog and removal flags plus a note draft, so opening one
    // stop's menu or dialog does not affect the other rows.
    val menuExpanded = remember { mutableStateOf(false) }
    val showNoteDialog = remember { mutableStateOf(false) }
    // Starts empty and is filled from the stop's current note when the edit-note entry is picked,
    // so the dialog opens with the saved text.
    val noteDraft = remember { mutableStateOf("") }
    val showRemoveConfirm = remember { mutableStateOf(false) }

    // The surface draws the row's card; all layout and the menu live in TripDetailStopRowContent,
    // which receives the flags and writes them.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
        tonalElevation = 1.dp,
    ) {
        // Arguments are positional and their order must match the TripDetailStopRowContent
        // parameters; several of them are the same function or state types and would be swapped
        // without a compile error.
        TripDetailStopRowContent(
            orderNumber,
            stopDetail,
            onNavigate,
            menuExpanded,
            canMoveUp,
            onMoveUp,
            canMoveDown,
            onMoveDown,
            onDayDec,
            onDayInc,
            noteDraft,
            showNoteDialog,
            showRemoveConfirm,
        )
    }

    // The note dialog is composed beside the card rather than inside it, and it is only driven by
    // showNoteDialog; the confirm button gets the draft and onEditNote.
    if (showNoteDialog.value) {
        AlertDialog(
            onDismissRequest = { showNoteDialog.value = false },
            confirmButton = { EditNoteButton(noteDraft, onEditNote, showNoteDialog) },
            dismissButton = { CancelNoteButton(showNoteDialog) },
            title = { Text(stringResource(R.string.trips_stop_note_title)) },
            text = { NoteField(noteDraft) },
        )
    }

    // onRemove is reachable only through this confirmation; the menu's remove entry just raises
    // showRemoveConfirm.
    if (showRemoveConfirm.value) {
        AlertDialog(
            onDismissRequest = { showRemoveConfirm.value = false },
            confirmButton = { RemoveStopButton(onRemove, showRemoveConfirm) },
            dismissButton = { DismissRemoveConfirmButton(showRemoveConfirm) },
            title = { Text(stringResource(R.string.trips_remove_stop_title)) },
            text = { RemoveStopConfirmBody(stopDetail) },
        )
    }
}

/**
 * One stop in the trip detail list: order number, drive time, name, opening season,
 * warnings, note, map button and an overflow menu for editing the stop.
 */
@Composable
private fun TripDetailStopRowContent(
    orderNumber: Int,
    stopDetail: TripStopDetail,
    onNavigate: (Double, Double, String) -> Unit,
    menuExpanded: MutableState<Boolean>,
    canMoveUp: Boolean,
    onMoveUp: () -> Unit,
    canMoveDown: Boolean,
    onMoveDown: () -> Unit,
    onDayDec: () -> Unit,
    onDayInc: () -> Unit,
    noteDraft: MutableState<String>,
    showNoteDialog: MutableState<Boolean>,
    showRemoveConfirm: MutableState<Boolean>,
) {
        // Layout is one padded column holding a single top-aligned row: order number, the text
        // column, an optional map button and the overflow menu.
        Column(
            Modifier.padding(12.dp),
        ) {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Shows the number the caller passes plus a period, for example 3 becomes "3."; no
                // value is derived from the index here.
                Text(
                    "$orderNumber.",
                    modifier = Modifier.padding(top = 2.dp),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                )
                // Weight 1f gives the text column all width left after the number and the fixed
                // 44dp buttons, so long names wrap instead of pushing the buttons off the row.
                Column(Modifier.weight(1f)) {
                    // A drive label needs both bounds: with min 45 and max 60 it is
                    // formatTripDriveRange(45, 60), and if either is null no label is shown.
                    val driveLabel =
                        stopDetail.driveMinutesMin?.let { min ->
                            stopDetail.driveMinutesMax?.let { max ->
                                formatTripDriveRange(min, max)
                            }
                        }
                    if (driveLabel != null) {
                        Text(
                            text = driveLabel,
                            modifier = Modifier.padding(bottom = 4.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                    Text(
                        stopDetail.name,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.titleSmall,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                    )
                    val openFrom = stopDetail.openFrom
                    val openTo = stopDetail.openTo
                    // The season line needs both dates non-null and non-blank; a stop with only
                    // openFrom shows nothing.
                    if (!openFrom.isNullOrBlank() && !openTo.isNullOrBlank()) {
                        Spacer(Modifier.height(4.dp))
                        Text(
                            stringResource(R.string.sheet_season_open, openFrom, openTo),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Warning chips have empty click handlers and serve only as markers; only
                    // F_ROAD ("F", error colours) and BOOKING_NEEDED ("!", tertiary colours)
                    // produce a chip.
                    if (stopDetail.warnings.isNotEmpty()) {
                        Row(
                            modifier = Modifier.padding(top = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            if (stopDetail.warnings.contains(TripStopWarning.F_ROAD)) {
                                AssistChip(
                                    onClick = { },
                                    label = { Text("F") },
                                    colors =
                                    AssistChipDefaults.assistChipColors(
                                        containerColor = MaterialTheme.colorScheme.errorContainer,
                                        labelColor = MaterialTheme.colorScheme.onErrorContainer,
                                    ),
                                    border = null,
                                )
                            }
                            if (stopDetail.warnings.contains(TripStopWarning.BOOKING_NEEDED)) {
                                AssistChip(
                                    onClick = { },
                                    label = { Text("!") },
                                    colors =
                                    AssistChipDefaults.assistChipColors(
                                        containerColor = MaterialTheme.colorScheme.tertiaryContainer,
                                        labelColor = MaterialTheme.colorScheme.onTertiaryContainer,
                                    ),
                                    border = null,
                                )
                            }
                        }
                    }
                    // A null or blank note is hidden; any other note is shown in italics under the
                    // warnings.
                    stopDetail.stop.note?.takeIf { it.isNotBlank() }?.let {
                        Spacer(Modifier.height(6.dp))
                        Text(
                            it,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontStyle = FontStyle.Italic,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                val lat = stopDetail.latitude
                val lng = stopDetail.longitude
                // The map button appears only when both coordinates are known, and it passes them
                // with the stop name to onNavigate.
                if (lat != null && lng != null) {
                    FilledTonalIconButton(
                        onClick = { onNavigate(lat, lng, stopDetail.name) },
                        modifier = Modifier.size(44.dp),
                    ) {
                        Icon(
                            Icons.Outlined.Map,
                            contentDescription = stringResource(R.string.maemo_stina_a_korti),
                        )
                    }
                }
                // Wrapping the button and the DropdownMenu in one Box anchors the menu to this
                // stop's overflow button.
                Box(contentAlignment = Alignment.TopStart) {
                    IconButton(
                        onClick = { menuExpanded.value = true },
                        modifier = Modifier.size(44.dp),
                    ) {
                        Icon(
                            Icons.Outlined.MoreVert,
                            contentDescription = stringResource(R.string.menu_more),
                        )
                    }
                    DropdownMenu(
                        expanded = menuExpanded.value,
                        onDismissRequest = { menuExpanded.value = false },
                    ) {
                        // Edit note copies the stored note into the draft, using an empty string
                        // for null, then opens the dialog and closes the menu.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.action_edit_note)) },
                            onClick = {
                                noteDraft.value = stopDetail.stop.note.orEmpty()
                                showNoteDialog.value = true
                                menuExpanded.value = false
                            },
                        )
                        // The reorder controls are a plain Row inside the menu, not a
                        // DropdownMenuItem, so they hold two buttons side by side; each button
                        // closes the menu before calling its move callback.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            Text(
                                stringResource(R.string.trip_stop_reorder_section),
                                style = MaterialTheme.typography.labelMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                                // canMoveUp and canMoveDown come from the caller, so whether the
                                // first or last stop can move is decided outside this row.
                                IconButton(
                                    onClick = {
                                        menuExpanded.value = false
                                        onMoveUp()
                                    },
                                    enabled = canMoveUp,
                                    modifier = Modifier.size(44.dp),
                                ) {
                                    Icon(
                                        Icons.Outlined.ArrowUpward,
                                        contentDescription = stringResource(R.string.trip_move_stop_up),
                                    )
                                }
                                IconButton(
                                    onClick = {
                                        menuExpanded.value = false
                                        onMoveDown()
                                    },
                                    enabled = canMoveDown,
                                    modifier = Modifier.size(44.dp),
                                ) {
                                    Icon(
                                        Icons.Outlined.ArrowDownward,
                                        contentDescription = stringResource(R.string.trip_move_stop_down),
                                    )
                                }
                            }
                        }
                        // Add day calls onDayInc without closing the menu, so several taps in a
                        // row each call it once.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.trip_stop_add_day)) },
                            leadingIcon = {
                                Icon(
                                    Icons.Outlined.CalendarToday,
                                    contentDescription = null,
                                )
                            },
                            onClick = { onDayInc() },
                        )
                        // Remove day is offered only when dayIndex is above zero, so a stop on day
                        // index 0 never gets onDayDec from this menu.
                        if (stopDetail.stop.dayIndex > 0) {
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.trip_stop_remove_day)) },
                                onClick = { onDayDec() },
                            )
                        }
                        HorizontalDivider()
                        // Removing a stop closes the menu and raises the confirmation flag;
                        // onRemove runs only from the dialog's confirm button.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.trip_remove_stop)) },
                            leadingIcon = {
                                Icon(
                                    Icons.Outlined.Delete,
                                    contentDescription = null,
                                )
                            },
                            onClick = {
                                menuExpanded.value = false
                                showRemoveConfirm.value = true
                            },
                        )
                    }
                }
            }
        }
}

/**
 * A dialog with one single-line text field, a confirm button and Cancel.
 */
@Composable
internal fun SimpleInputDialog(
    title: String,
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    confirmEnabled: Boolean,
) {
    // The caller owns the text: value and onValueChange form a controlled field, and
    // confirmEnabled disables Save while it is false; outside taps and Cancel both call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = confirmEnabled) {
                Text(stringResource(R.string.dialog_save))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.action_cancel))
            }
        },
        title = { Text(title) },
        text = {
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                label = { Text(label) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        },
    )
}

/**
 * The large top bar's collapse-on-scroll behaviour with its back icon; back clicks are dropped
 * unless the screen is resumed, so a double tap cannot pop twice.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class TopBarBackBehavior(val scrollBehavior: TopAppBarScrollBehavior) {
    /**
     * A getter that delegates on each access, so callers always get the scroll behaviour's current
     * connection.
     */
    val nestedScrollConnection get() = scrollBehavior.nestedScrollConnection
    /**
     * An auto-mirrored arrow, so it points the other way in right-to-left layouts.
     */
    val navIcon: ImageVector = Icons.AutoMirrored.Filled.ArrowBack

    /**
     * dropUnlessResumed wraps onBack in a lambda that runs only while the lifecycle is RESUMED;
     * clicks during a navigation transition are dropped, so a fast double tap cannot call onBack
     * twice.
     */
    @Composable
    fun maybeHandleBack(onBack: () -> Unit): () -> Unit = dropUnlessResumed(block = onBack)
}

/**
 * The collapse state is remembered inside exitUntilCollapsedScrollBehavior; the TopBarBackBehavior
 * wrapper is created again on each call and holds no state of its own.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun rememberTopBarBackBehavior() =
    TopBarBackBehavior(TopAppBarDefaults.exitUntilCollapsedScrollBehavior())
