/*
 * Builds the trip detail screen's action UI in Compose: the top bar with its trip menu, and each
 * stop's navigate button, menu, note dialog and remove confirmation. State is hoisted: callers own
 * the MutableState flags (menu open, dialog shown) and the draft strings, and pass them in. A menu
 * handler closes its menu, seeds any draft from the current trip data, then raises a flag so a
 * dialog drawn by the caller appears. Export is the one asynchronous path: the ViewModel calls
 * back with JSON, which is then handed to the system share sheet. A helper at the end formats a
 * min–max drive time.
 */
package `is`.quamerio.campybara.ui.screens

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.ui.viewmodel.TripStopDetail
import `is`.quamerio.campybara.ui.viewmodel.TripUiModel
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModel

// Top bar of the trip detail screen: trip name, back button and the trip actions menu.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TripDetailTopBar(tripDetails: State<TripUiModel?>, onBack: () -> Unit, menuExpanded: MutableState<Boolean>, vm: TripsViewModel, tripId: Long, context: Context, renameInput: MutableState<String>, showRenameDialog: MutableState<Boolean>, dupNameInput: MutableState<String>, showDupDialog: MutableState<Boolean>, showDeleteTripConfirm: MutableState<Boolean>) {
    // The title shows an empty string while tripDetails holds null, so the bar can render before
    // the trip is loaded; the overflow menu's visibility lives entirely in the caller's
    // menuExpanded.
    TopAppBar(
        title = {
            Text(
                text = tripDetails.value?.trip?.name ?: "",
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
        navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } },
        actions = {
            IconButton(
                onClick = {
                    menuExpanded.value = true
                },
            ) { Icon(Icons.Default.MoreVert, contentDescription = "More") }
            DropdownMenu(
                expanded = menuExpanded.value,
                onDismissRequest = { menuExpanded.value = false },
            ) {
                // Delegates to onRenameClick, which fills renameInput with the current name so the
                // dialog opens with the field pre-filled rather than blank.
                DropdownMenuItem(
                    text = { Text("Rename") },
                    onClick = {
                        onRenameClick(menuExpanded, tripDetails, renameInput, showRenameDialog)
                    },
                    leadingIcon = { Icon(Icons.Default.Edit, contentDescription = null) },
                )
                // Starts the JSON export and share flow through onExportJsonClick.
                DropdownMenuItem(
                    text = { Text("Something else") },
                    onClick = {
                        onExportJsonClick(vm, tripId, menuExpanded, context, tripDetails)
                    },
                    leadingIcon = { Icon(Icons.Default.Info, contentDescription = null) },
                )
                DropdownMenuItem(
                    text = { Text("Duplicate trip...") },
                    onClick = {
                        onDuplicateClick(menuExpanded, tripDetails, dupNameInput, showDupDialog)
                    },
                    leadingIcon = { Icon(Icons.Default.Add, contentDescription = null) },
                )
                // Only raises the delete confirmation flag; nothing is deleted from here, and the
                // error-coloured icon marks the item as destructive.
                DropdownMenuItem(
                    text = { Text("Delete trip") },
                    onClick = {
                        onDeleteClick(menuExpanded, showDeleteTripConfirm)
                    },
                    leadingIcon = { Icon(Icons.Default.Delete, contentDescription = null) },
                    colors = MenuDefaults.itemColors(
                        leadingIconColor = MaterialTheme.colorScheme.error,
                    ),
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primary,
            titleContentColor = MaterialTheme.colorScheme.onPrimary,
            navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
            actionIconContentColor = MaterialTheme.colorScheme.onPrimary,
        ),
    )
}

// The trip menu's item handlers: each closes the menu first, then acts.
internal fun onRenameClick(menuExpanded: MutableState<Boolean>, tripDetails: State<TripUiModel?>, renameInput: MutableState<String>, showRenameDialog: MutableState<Boolean>) {
    // The menu is closed first, so it is gone by the time the dialog flag makes the caller show
    // the rename dialog.
    menuExpanded.value = false
    // A snapshot of the name at click time; later changes to tripDetails do not alter the draft
    // while the dialog is open.
    renameInput.value = tripDetails.value?.trip?.name ?: ""
    showRenameDialog.value = true
}

// Export as JSON.
internal fun onExportJsonClick(vm: TripsViewModel, tripId: Long, menuExpanded: MutableState<Boolean>, context: Context, tripDetails: State<TripUiModel?>) {
    // Closed before the export starts, so the menu does not stay open while the ViewModel works.
    menuExpanded.value = false
    // The callback receives either the JSON or null; on null nothing is shown and no share sheet
    // opens.
    vm.exportTripJson(tripId) { json ->
        // Share the exported JSON through the system chooser
        if (json != null) {
            // The name is read when the callback runs, not at click time, and falls back to empty
            // if the trip is not loaded then.
            val name = tripDetails.value?.trip?.name ?: ""
            // A plain-text ACTION_SEND whose subject is the formatted share string containing the
            // trip name and whose body is the raw JSON.
            val send = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_SUBJECT,
                    context.getString(R.string.trips_share_subject, name),
                )
                putExtra(Intent.EXTRA_TEXT, json)
            }
            // Wrapped in a chooser with no title, so the user picks the target app each time
            // instead of a remembered default.
            context.startActivity(Intent.createChooser(send, null))
        }
    }
}

internal fun onDuplicateClick(menuExpanded: MutableState<Boolean>, tripDetails: State<TripUiModel?>, dupNameInput: MutableState<String>, showDupDialog: MutableState<Boolean>) {
    menuExpanded.value = false
    // Always appends " (2)" to the current name: "Weekend" becomes "Weekend (2)", "Weekend (2)"
    // becomes "Weekend (2) (2)", and with no loaded trip the draft is just " (2)".
    dupNameInput.value = (tripDetails.value?.trip?.name ?: "") + " (2)"
    showDupDialog.value = true
}

/**
 * Closes the menu and asks for confirmation; the actual deletion is left to whoever watches
 * showDeleteTripConfirm.
 */
internal fun onDeleteClick(menuExpanded: MutableState<Boolean>, showDeleteTripConfirm: MutableState<Boolean>) {
    menuExpanded.value = false
    showDeleteTripConfirm.value = true
}

// Actions of a trip stop row: navigation, the stop menu, the note dialog and the remove confirmation.
@Composable
private fun NavigateButton(
    stopDetail: TripStopDetail,
    lat: Double,
    lng: Double,
    onNavigate: (Double, Double, String) -> Unit,
) {
    // Passes the coordinates and the stop's display name to the caller, who decides how navigation
    // is launched.
    IconButton(onClick = { onNavigate(lat, lng, stopDetail.name) }) {
        Icon(Icons.Default.Place, contentDescription = null)
    }
}

@Composable
private fun StopMenu(
    stopDetail: TripStopDetail,
    menuExpanded: MutableState<Boolean>,
    canMoveUp: Boolean,
    canMoveDown: Boolean,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit,
    onDayDec: () -> Unit,
    onDayInc: () -> Unit,
    noteDraft: MutableState<String>,
    showNoteDialog: MutableState<Boolean>,
    showRemoveConfirm: MutableState<Boolean>,
) {
    // The stop's menu state is its own MutableState, separate from the trip menu's, so each row
    // opens and closes independently.
    IconButton(onClick = { menuExpanded.value = true }) {
        Icon(Icons.Default.MoreVert, contentDescription = null)
    }
    DropdownMenu(
        expanded = menuExpanded.value,
        onDismissRequest = { menuExpanded.value = false },
    ) {
        // StopMenuItems is a ColumnScope extension so it can be called inside the DropdownMenu's
        // column content.
        StopMenuItems(
            stopDetail = stopDetail,
            menuExpanded = menuExpanded,
            canMoveUp = canMoveUp,
            canMoveDown = canMoveDown,
            onMoveUp = onMoveUp,
            onMoveDown = onMoveDown,
            onDayDec = onDayDec,
            onDayInc = onDayInc,
            noteDraft = noteDraft,
            showNoteDialog = showNoteDialog,
            showRemoveConfirm = showRemoveConfirm,
        )
    }
}

@Composable
private fun ColumnScope.StopMenuItems(
    stopDetail: TripStopDetail,
    menuExpanded: MutableState<Boolean>,
    canMoveUp: Boolean,
    canMoveDown: Boolean,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit,
    onDayDec: () -> Unit,
    onDayInc: () -> Unit,
    noteDraft: MutableState<String>,
    showNoteDialog: MutableState<Boolean>,
    showRemoveConfirm: MutableState<Boolean>,
) {
    // Move items are hidden, not disabled, when the caller says the stop cannot move that way,
    // e.g. canMoveUp is false for the first stop the caller considers movable.
    if (canMoveUp) {
        DropdownMenuItem(
            text = { Text("Færa upp") },
            onClick = {
                menuExpanded.value = false
                onMoveUp()
            },
            leadingIcon = { Icon(Icons.Default.ArrowUpward, contentDescription = null) },
        )
    }
    // Each item closes the menu before running its callback, so the menu is gone even if the
    // callback reorders the list.
    if (canMoveDown) {
        DropdownMenuItem(
            text = { Text("Færa niður") },
            onClick = {
                menuExpanded.value = false
                onMoveDown()
            },
            leadingIcon = { Icon(Icons.Default.ArrowDownward, contentDescription = null) },
        )
    }
    // Shown but disabled when dayIndex is 0, so this menu cannot push a stop to a negative day;
    // other positive values allow the move.
    DropdownMenuItem(
        text = { Text("Færa á fyrri dag") },
        onClick = {
            menuExpanded.value = false
            onDayDec()
        },
        enabled = stopDetail.stop.dayIndex > 0,
    )
    // No upper bound is checked here; any limit on the day index has to come from onDayInc.
    DropdownMenuItem(
        text = { Text("Færa á næsta dag") },
        onClick = {
            menuExpanded.value = false
            onDayInc()
        },
    )
    // A null note becomes an empty draft so the text field always gets a non-null value, and the
    // draft is reseeded from the stop every time the dialog opens.
    DropdownMenuItem(
        text = { Text("Breyta minnismiða") },
        onClick = {
            menuExpanded.value = false
            val note = stopDetail.stop.note
            noteDraft.value = note.orEmpty()
            showNoteDialog.value = true
        },
        leadingIcon = { Icon(Icons.Default.Edit, contentDescription = null) },
    )
    // Only raises the confirmation flag; onRemove runs later from the confirm dialog.
    DropdownMenuItem(
        text = { Text("Fjarlægja af leið") },
        onClick = {
            menuExpanded.value = false
            showRemoveConfirm.value = true
        },
        leadingIcon = { Icon(Icons.Default.Delete, contentDescription = null) },
    )
}

@Composable
private fun NoteDialog(
    noteDraft: MutableState<String>,
    onEditNote: (String) -> Unit,
    showNoteDialog: MutableState<Boolean>,
) {
    // Dismissing by tapping outside or via the cancel button only hides the dialog; onEditNote is
    // not called, so the typed draft is discarded on the next open.
    AlertDialog(
        onDismissRequest = { showNoteDialog.value = false },
        confirmButton = { EditNoteButton(noteDraft, onEditNote, showNoteDialog) },
        dismissButton = { CancelNoteButton(showNoteDialog) },
        text = { NoteField(noteDraft) },
    )
}

@Composable
internal fun NoteField(noteDraft: MutableState<String>) {
    // maxLines limits the field's visible height to five lines, not the length of the note.
    OutlinedTextField(
        modifier = Modifier.fillMaxWidth(),
        value = noteDraft.value,
        onValueChange = { noteDraft.value = it },
        label = { Text("Minnismiði") },
        maxLines = 5,
    )
}

@Composable
internal fun EditNoteButton(
    noteDraft: MutableState<String>,
    onEditNote: (String) -> Unit,
    showNoteDialog: MutableState<Boolean>,
) {
    // Saves the draft exactly as typed, empty string included, then hides the dialog.
    TextButton(
        onClick = {
            onEditNote(noteDraft.value)
            showNoteDialog.value = false
        },
        content = { Text("Vista") },
    )
}

@Composable
internal fun CancelNoteButton(showNoteDialog: MutableState<Boolean>) {
    TextButton(onClick = { showNoteDialog.value = false }, content = { Text("Hætta við") })
}

@Composable
private fun RemoveConfirmDialog(
    showRemoveConfirm: MutableState<Boolean>,
    onRemove: () -> Unit,
) {
    // Hides the dialog before calling onRemove, so it is already closed while the removal runs.
    AlertDialog(
        onDismissRequest = { showRemoveConfirm.value = false },
        confirmButton = {
            TextButton(
                onClick = {
                    showRemoveConfirm.value = false
                    onRemove()
                },
                content = { Text("Fjarlægja") },
            )
        },
    )
}

@Composable
internal fun RemoveStopConfirmBody(stop: TripStopDetail) {
    // The stop's name is inserted into the confirmation body string resource.
    Text(stringResource(R.string.trips_remove_stop_confirm_body, stop.name))
}

@Composable
internal fun RemoveStopButton(onRemove: () -> Unit, showRemoveConfirm: MutableState<Boolean>) {
    // Calls onRemove before hiding the dialog, the reverse of the order in RemoveConfirmDialog.
    TextButton(
        onClick = {
            onRemove()
            showRemoveConfirm.value = false
        },
    ) {
        Text(stringResource(R.string.trips_remove_stop_confirm_action))
    }
}

@Composable
internal fun DismissRemoveConfirmButton(showRemoveConfirm: MutableState<Boolean>) {
    // Only hides the dialog; the stop is left untouched.
    TextButton(onClick = { showRemoveConfirm.value = false }) { Text(stringResource(R.string.action_cancel)) }
}

// Formats a "min – max" drive time, each end as minutes, whole hours, or hours and minutes.
@Composable
internal fun formatTripDriveRange(minM: Int, maxM: Int): String {
    // Values under 60, including 0 and negatives, use the minutes form; 45 gives the minutes form
    // with 45, 120 gives hours-only with 2, and 135 gives hours 2 and minutes 15.
    val minLabel =
        when {
            minM < 60 -> stringResource(R.string.trips_duration_minutes, minM)
            minM % 60 == 0 -> stringResource(R.string.trips_duration_hours_only, minM / 60)
            else -> stringResource(R.string.trips_duration_hours_minutes, minM / 60, minM % 60)
        }
    // Same rules applied to the upper end; nothing checks that minM is not greater than maxM.
    val maxLabel =
        when {
            maxM < 60 -> stringResource(R.string.trips_duration_minutes, maxM)
            maxM % 60 == 0 -> stringResource(R.string.trips_duration_hours_only, maxM / 60)
            else -> stringResource(R.string.trips_duration_hours_minutes, maxM / 60, maxM % 60)
        }
    // Both labels are localised before being placed into the range string, so each end can use a
    // different form, e.g. 45 minutes to 2 hours.
    return stringResource(R.string.trips_drive_leg_range, minLabel, maxLabel)
}
