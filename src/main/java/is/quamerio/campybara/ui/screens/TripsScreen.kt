/*
 * Shows the saved trips as a list with stop and day counts, or, when the list is empty, a centred
 * message with a button that calls onGoToMap. A TripsViewModel built from the application's
 * database supplies tripListItems, and tapping a row passes that trip's id to onOpenLocalTrip. The
 * floating button opens a name dialog, and its trimmed, non-blank text goes to createTrip.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModel
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModelFactory

/**
 * Saved trips with their stop and day counts. A tap opens the trip, the button creates one, and
 * the empty state leads to the map. onRequestUpsell is not called: no step here is Pro-only.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TripsScreen(
    onRequestUpsell: () -> Unit,
    onOpenLocalTrip: (Long) -> Unit,
    onGoToMap: () -> Unit,
) {
    // The application context, not the activity, is cast to CampybaraApplication to reach its db,
    // so the screen expects that class to be the running Application.
    val app = LocalContext.current.applicationContext as CampybaraApplication
    // Remembered, so recomposition reuses the factory. viewModel consults it only when the current
    // owner has no TripsViewModel yet, so one instance serves every recomposition.
    val factory = remember { TripsViewModelFactory(app.db) }
    val vm: TripsViewModel = viewModel(factory = factory)
    // Collection pauses while the lifecycle is below STARTED. Reading through the delegate means
    // each new list recomposes the screen.
    val items by vm.tripListItems.collectAsStateWithLifecycle()
    // Dialog state is kept with remember, so it survives recomposition but starts fresh once the
    // screen leaves the composition.
    var showNewDialog by remember { mutableStateOf(false) }
    var newName by remember { mutableStateOf("") }

    Scaffold(
        topBar = { TopAppBar(title = { Text(stringResource(R.string.trips_title)) }) },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = {
                    newName = ""
                    showNewDialog = true
                },
                icon = { Icon(Icons.Default.Add, contentDescription = null) },
                text = { Text(stringResource(R.string.trips_new_trip)) },
            )
        },
    ) { padding ->
        if (items.isEmpty()) {
            // Fills the space inside the Scaffold padding, adds 32 dp on every side, and centres
            // its children both ways.
            Column(
                modifier = Modifier.fillMaxSize().padding(padding).padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(stringResource(R.string.trips_empty), style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(12.dp))
                Text(
                    stringResource(R.string.trips_empty_hint),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(24.dp))
                Button(onClick = onGoToMap) { Text(stringResource(R.string.trips_empty_go_to_map)) }
            }
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                // Keying rows by trip id keeps each row's state with its trip when trips are
                // added, removed or reordered.
                items(items, key = { it.trip.id }) { item ->
                    val summary = if (item.stopCount == 1) {
                        stringResource(R.string.trips_list_summary_one_stop, item.dayCount)
                    } else {
                        stringResource(R.string.trips_list_summary, item.stopCount, item.dayCount)
                    }
                    // The whole row is clickable and hands over the trip id, not its list
                    // position.
                    ListItem(
                        headlineContent = { Text(item.trip.name) },
                        supportingContent = { Text(summary) },
                        modifier = Modifier.clickable { onOpenLocalTrip(item.trip.id) },
                    )
                    // Every row is followed by a divider, the last one included.
                    HorizontalDivider()
                }
            }
        }
    }

    // Shown while showNewDialog is true. The floating button clears newName before setting that
    // flag, so each opening starts with an empty field.
    if (showNewDialog) {
        // Confirm is enabled only when the name has a non-space character, and the text is trimmed
        // before createTrip, so "  Road trip " is saved as "Road trip". Confirm and dismiss both
        // hide the dialog.
        SimpleInputDialog(
            title = stringResource(R.string.trips_new_trip),
            label = stringResource(R.string.dialog_trip_name),
            value = newName,
            onValueChange = { newName = it },
            onConfirm = {
                vm.createTrip(newName.trim())
                showNewDialog = false
            },
            onDismiss = { showNewDialog = false },
            confirmEnabled = newName.isNotBlank(),
        )
    }
}
