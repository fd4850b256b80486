package `is`.quamerio.campybara.ui.components

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector

import `is`.quamerio.common.model.Facility

/** Pairs a [Facility] tag with its icon and label resource. */
data class FacilityDisplay(
    val facility: Facility,
    val icon: ImageVector,
    @StringRes val labelRes: Int
)
