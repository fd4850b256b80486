package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.ui.viewmodel.TripStopDetail
import `is`.quamerio.campybara.ui.viewmodel.TripUiModel
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModel

@Composable
private fun TripDetailSummary(details: TripUiModel) {
    Text(
        text = stringResource(R.string.trips_stops_hint),
        modifier = Modifier.padding(bottom = 4.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
    // The distance card is left out when no total is known; the hint above always shows.
    details.totalStraightLineKm?.let { total ->
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.35f),
        ) {
            // The total is the format argument of the string resource, so its number formatting
            // comes from that resource.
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
 * Has the same effect as the Cancel button.
 */
private fun hideRenameDialog(showRenameDialog: MutableState<Boolean>) {
    showRenameDialog.value = false
}

@Composable
private fun RenameField(renameInput: MutableState<String>) {
    // singleLine keeps the trip name free of line breaks.
    OutlinedTextField(
        value = renameInput.value,
        onValueChange = { renameInput.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.dialog_trip_name)) },
        singleLine = true,
    )
}

/**
 * The caller owns both states; this button only reads the input and closes the dialog.
 */
@Composable
private fun RenameConfirmButton(
    vm: TripsViewModel,
    tripId: Long,
    renameInput: MutableState<String>,
    showRenameDialog: MutableState<Boolean>,
) {
    // A blank or whitespace-only name is ignored and the dialog stays open so it can be corrected;
    // a non-blank name is passed on untrimmed.
    TextButton(
        onClick = {
            if (renameInput.value.isNotBlank()) {
                vm.renameTrip(tripId, renameInput.value)
                // The dialog closes only after the rename is handed to the view model, so a blank
                // name never dismisses it.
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

private fun hideDupDialog(showDupDialog: MutableState<Boolean>) {
    showDupDialog.value = false
}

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

@Composable
private fun DuplicateConfirmButton(
    vm: TripsViewModel,
    tripId: Long,
    dupNameInput: MutableState<String>,
    showDupDialog: MutableState<Boolean>,
) {
    // Same rule as rename: blank input creates no copy and keeps the dialog open.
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

@Composable
private fun DuplicateCancelButton(showDupDialog: MutableState<Boolean>) {
    TextButton(onClick = { showDupDialog.value = false }) {
        Text(stringResource(R.string.action_cancel))
    }
}
