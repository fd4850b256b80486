package `is`.quamerio.campybara.ui.screens

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import `is`.quamerio.campybara.ui.viewmodel.TripUiModel
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModel

// Top bar of the trip detail screen: trip name, back button and the trip actions menu.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TripDetailTopBar(tripDetails: State<TripUiModel?>, onBack: () -> Unit, menuExpanded: MutableState<Boolean>, vm: TripsViewModel, tripId: Long, context: Context, renameInput: MutableState<String>, showRenameDialog: MutableState<Boolean>, dupNameInput: MutableState<String>, showDupDialog: MutableState<Boolean>, showDeleteTripConfirm: MutableState<Boolean>) {
    // The title falls back to an empty string while tripDetails holds null, so the bar can draw
    // before the trip has loaded. Long names stay on one line and end in an ellipsis. Every icon
    // and the title use onPrimary so they stay readable on the primary container.
    TopAppBar(
        title = {
            Text(
                text = tripDetails.value?.trip?.name ?: "",
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
        navigationIcon = { androidx.compose.material3.IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } },
        actions = {
            androidx.compose.material3.IconButton(
                onClick = {
                    menuExpanded.value = true
                },
            ) { Icon(Icons.Default.MoreVert, contentDescription = "More") }
            DropdownMenu(
                expanded = menuExpanded.value,
                onDismissRequest = { menuExpanded.value = false },
            ) {
                // No item closes the menu in its own onClick. Each one passes menuExpanded to its
                // handler, so each handler decides whether the menu closes.
                DropdownMenuItem(
                    text = { Text("Rename") },
                    onClick = {
                        onRenameClick(menuExpanded, tripDetails, renameInput, showRenameDialog)
                    },
                    leadingIcon = { Icon(Icons.Default.Edit, contentDescription = null) },
                )
                // This is the only item that receives vm, tripId and context. The other items get
                // only state holders owned by the caller.
                DropdownMenuItem(
                    text = { Text("Something else") },
                    onClick = {
                        onSecondItemClick(vm, tripId, menuExpanded, context, tripDetails)
                    },
                    leadingIcon = { Icon(Icons.Default.Info, contentDescription = null) },
                )
                // The duplicate dialog has its own name input, separate from renameInput, so the
                // two dialogs never share typed text.
                DropdownMenuItem(
                    text = { Text("Duplicate trip...") },
                    onClick = {
                        onDuplicateClick(menuExpanded, tripDetails, dupNameInput, showDupDialog)
                    },
                    leadingIcon = { Icon(Icons.Default.Add, contentDescription = null) },
                )
                // Only the leading icon takes the error colour. The label keeps the default item
                // colour.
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
