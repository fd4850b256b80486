package `is`.quamerio.campybara.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.ui.viewmodel.TripListItem
import `is`.quamerio.common.db.SavedTripEntity

/** Picks an existing trip for a stop, or names a new one. */
@Composable
fun AddToTripDialog(
    trips: List<TripListItem>,
    onPick: (SavedTripEntity) -> Unit,
    onCreate: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The state-based field: the value-based one keeps a focused dialog laying out under Robolectric.
    val name = rememberTextFieldState()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.trips_pick_trip)) },
        text = {
            Column {
                trips.forEach { item ->
                    TextButton(onClick = { onPick(item.trip) }, Modifier.fillMaxWidth()) { Text(item.trip.name) }
                }
                OutlinedTextField(
                    state = name,
                    label = { Text(stringResource(R.string.trips_new_name_label)) },
                    lineLimits = TextFieldLineLimits.SingleLine,
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { onCreate(name.text.toString()) }, enabled = name.text.isNotBlank()) { Text(stringResource(R.string.trips_new_trip)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.trips_cancel_button)) } },
    )
}
