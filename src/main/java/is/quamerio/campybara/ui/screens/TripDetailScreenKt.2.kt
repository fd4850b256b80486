package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import `is`.quamerio.campybara.ui.viewmodel.TripStopDetail

// Actions of a trip stop row: navigation, the stop menu, the note dialog and the remove confirmation.
@Composable
private fun NavigateButton(
    stopDetail: TripStopDetail,
    lat: Double,
    lng: Double,
    onNavigate: (Double, Double, String) -> Unit,
) {
    // Hands over the stop name with its coordinates for the navigation target.
    IconButton(onClick = { onNavigate(lat, lng, stopDetail.name) }) {
        Icon(Icons.Default.Place, contentDescription = null)
    }
}

/**
 * The menu, note and remove flags are MutableState owned by the caller, so the dialogs opened from
 * the menu stay open after the menu closes.
 */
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
    IconButton(onClick = { menuExpanded.value = true }) {
        Icon(Icons.Default.MoreVert, contentDescription = null)
    }
    // Shown while menuExpanded is true. Every item sets it back to false before acting.
    DropdownMenu(
        expanded = menuExpanded.value,
        onDismissRequest = { menuExpanded.value = false },
    ) {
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
    // Moves that are not possible are left out of the menu rather than shown disabled.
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
    // Disabled at day 0 so this menu never asks for a negative day index. Moving to the next day
    // has no upper limit here.
    DropdownMenuItem(
        text = { Text("Færa á fyrri dag") },
        onClick = {
            menuExpanded.value = false
            onDayDec()
        },
        enabled = stopDetail.stop.dayIndex > 0,
    )
    DropdownMenuItem(
        text = { Text("Færa á næsta dag") },
        onClick = {
            menuExpanded.value = false
            onDayInc()
        },
    )
    // Seeds the draft from the stored note each time the dialog opens, so edits cancelled earlier
    // are dropped. A null note starts as an empty field.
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
    DropdownMenuItem(
        text = { Text("Fjarlægja af leið") },
        onClick = {
            menuExpanded.value = false
            showRemoveConfirm.value = true
        },
        leadingIcon = { Icon(Icons.Default.Delete, contentDescription = null) },
    )
}

/**
 * Dismissing the dialog or pressing cancel only hides it. onEditNote runs solely from the save
 * button.
 */
@Composable
private fun NoteDialog(
    noteDraft: MutableState<String>,
    onEditNote: (String) -> Unit,
    showNoteDialog: MutableState<Boolean>,
) {
    AlertDialog(
        onDismissRequest = { showNoteDialog.value = false },
        confirmButton = { EditNoteButton(noteDraft, onEditNote, showNoteDialog) },
        dismissButton = { CancelNoteButton(showNoteDialog) },
        text = { NoteField(noteDraft) },
    )
}

@Composable
private fun NoteField(noteDraft: MutableState<String>) {
    val value = noteDraft.value
    val field = Modifier.fillMaxWidth()
    // maxLines limits how many lines the field shows at once, not how long the note can be.
    OutlinedTextField(
        modifier = field,
        value = value,
        onValueChange = { noteDraft.value = it },
        label = { Text("Minnismiði") },
        maxLines = 5,
    )
}

@Composable
private fun EditNoteButton(
    noteDraft: MutableState<String>,
    onEditNote: (String) -> Unit,
    showNoteDialog: MutableState<Boolean>,
) {
    // Passes the draft exactly as typed. A cleared field arrives as an empty string, not null.
    TextButton(
        onClick = {
            val note = noteDraft.value
            onEditNote(note)
            showNoteDialog.value = false
        },
        content = { Text("Vista") },
    )
}

@Composable
private fun CancelNoteButton(showNoteDialog: MutableState<Boolean>) {
    TextButton(onClick = { showNoteDialog.value = false }, content = { Text("Hætta við") })
}

@Composable
private fun RemoveConfirmDialog(
    showRemoveConfirm: MutableState<Boolean>,
    onRemove: () -> Unit,
) {
    // Hides the confirmation before onRemove runs. Tapping outside only hides it and removes
    // nothing.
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
