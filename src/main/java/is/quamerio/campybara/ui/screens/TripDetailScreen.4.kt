package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.ui.viewmodel.TripStopDetail
import `is`.quamerio.campybara.ui.viewmodel.TripUiModel
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModel

@Composable
private fun TripDeleteConfirmBody(tripDetails: State<TripUiModel?>) {
    // Falls back to an empty name while trip details are null, so the confirm text still renders
    // without the name.
    val tripName = tripDetails.value?.trip?.name ?: ""
    Text(stringResource(R.string.trips_delete_trip_confirm_body, tripName))
}

@Composable
private fun DeleteTripConfirmButton(
    tripDetails: State<TripUiModel?>,
    vm: TripsViewModel,
    onTripDeleted: () -> Unit,
    showDeleteTripConfirm: MutableState<Boolean>,
) {
    // The dialog closes and onTripDeleted runs even when no trip is loaded. In that case nothing
    // is deleted, but the caller still gets its callback.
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
 * Only hides the dialog and leaves the trip untouched.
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
private fun TripDetailStopRow(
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
    // These flags and the draft are remembered per row. They reset whenever this row leaves
    // composition.
    val menuExpanded = remember { mutableStateOf(false) }
    val showNoteDialog = remember { mutableStateOf(false) }
    val noteDraft = remember { mutableStateOf("") }
    val showRemoveConfirm = remember { mutableStateOf(false) }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
        tonalElevation = 1.dp,
    ) {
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

    // Dismissing by tapping outside or pressing back only clears the flag. onEditNote is never
    // called, so the draft is thrown away.
    if (showNoteDialog.value) {
        AlertDialog(
            onDismissRequest = { showNoteDialog.value = false },
            confirmButton = { NoteDialogConfirmButton(onEditNote, noteDraft, showNoteDialog) },
            dismissButton = { NoteDialogDismissButton(showNoteDialog) },
            title = { Text(stringResource(R.string.trips_stop_note_title)) },
            text = { NoteDialogText(noteDraft) },
        )
    }

    // onRemove is reached only through the confirm button. Dismissing the dialog leaves the stop
    // in place.
    if (showRemoveConfirm.value) {
        AlertDialog(
            onDismissRequest = { showRemoveConfirm.value = false },
            confirmButton = { RemoveConfirmButton(onRemove, showRemoveConfirm) },
            dismissButton = { RemoveDismissButton(showRemoveConfirm) },
            title = { Text(stringResource(R.string.trips_remove_stop_title)) },
            text = { RemoveConfirmText(stopDetail) },
        )
    }
}
