package `is`.quamerio.campybara.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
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
    var name by rememberSaveable { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.trips_pick_trip)) },
        text = {
            Column {
                trips.forEach { item ->
                    TextButton(onClick = { onPick(item.trip) }, Modifier.fillMaxWidth()) { Text(item.trip.name) }
                }
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text(stringResource(R.string.trips_new_name_label)) },
                    singleLine = true,
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { onCreate(name) }, enabled = name.isNotBlank()) { Text(stringResource(R.string.trips_new_trip)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.trips_cancel_button)) } },
    )
}
