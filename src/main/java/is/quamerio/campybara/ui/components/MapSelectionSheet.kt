package `is`.quamerio.campybara.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.campybara.R
import `is`.quamerio.common.model.CampingSite
import `is`.quamerio.common.model.PoiSite
import `is`.quamerio.common.model.PoiType
import `is`.quamerio.common.model.TrailLocation
import `is`.quamerio.common.model.TrailSegment
import `is`.quamerio.common.network.ParkingSpot
import `is`.quamerio.common.util.displayPoiNames
import `is`.quamerio.common.util.poiDescriptionForDisplay
import java.util.Locale

/**
 * The selected place's details in a bottom sheet: contact and maps actions, nearby pools for a
 * campsite, and add to trip for what a trip can hold (camping, parking, POI).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapSelectionSheet(
    selection: MapSelection,
    loadPools: suspend (CampingSite) -> List<PoiSite>,
    onPoolClick: (PoiSite) -> Unit,
    onAddToTrip: () -> Unit,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp).padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            when (selection) {
                is MapSelection.Camping -> CampingDetails(selection.site, loadPools, onPoolClick)
                is MapSelection.Parking -> ParkingDetails(selection.spot)
                is MapSelection.Poi -> PoiDetails(selection.site)
                is MapSelection.Trail -> TrailDetails(selection.segment)
                is MapSelection.TrailLocationPin -> TrailLocationDetails(selection.location)
            }
            if (selection is MapSelection.Camping || selection is MapSelection.Parking || selection is MapSelection.Poi) {
                Button(onClick = onAddToTrip, Modifier.fillMaxWidth()) { Text(stringResource(R.string.trips_add_to_trip)) }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun CampingDetails(site: CampingSite, loadPools: suspend (CampingSite) -> List<PoiSite>, onPoolClick: (PoiSite) -> Unit) {
    Title(site.name, site.nameEn)
    Badges(site.requiresFRoad, limited = site.hasLimitedInfo(), booking = false)
    site.distanceKm?.let { Line(stringResource(R.string.sheet_distance, it)) }
    Line(season(site.openFrom, site.openTo))
    (site.descriptionEn ?: site.descriptionIs)?.let { Line(it) }
    val prices = listOf(
        R.string.sheet_price_adult to site.priceAdult,
        R.string.sheet_price_child to site.priceChild,
        R.string.sheet_price_tent to site.priceTent,
        R.string.sheet_price_camper to site.priceCamper,
    ).filter { it.second != null }
    if (prices.isNotEmpty()) {
        Section(R.string.sheet_section_prices)
        prices.forEach { (label, price) ->
            Row(Modifier.fillMaxWidth()) {
                Text(stringResource(label), Modifier.weight(1f))
                Text(if (price == 0) stringResource(R.string.sheet_price_free) else stringResource(R.string.sheet_price_isk, "$price"))
            }
        }
    }
    if (site.facilities.isNotEmpty()) {
        Section(R.string.sheet_section_facilities)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            site.facilities.forEach { facility ->
                val display = facility.display()
                AssistChip(
                    onClick = {},
                    label = { Text(stringResource(display.labelRes)) },
                    leadingIcon = { Icon(display.icon, contentDescription = null, Modifier.size(18.dp)) },
                )
            }
        }
    }
    Section(R.string.sheet_section_nearby_pools)
    var pools by remember(site.id) { mutableStateOf<List<PoiSite>?>(null) }
    LaunchedEffect(site.id) { pools = loadPools(site) }
    when {
        pools == null -> Line(stringResource(R.string.sheet_nearby_pools_loading))
        pools!!.isEmpty() -> Line(stringResource(R.string.sheet_nearby_pools_empty))
        else -> pools!!.forEach { pool -> TextButton(onClick = { onPoolClick(pool) }) { Text(pool.name) } }
    }
    Actions(site.location, site.name, site.phone, site.email, site.website)
}

@Composable
private fun ParkingDetails(spot: ParkingSpot) {
    Title(spot.name, null)
    Line(
        stringResource(
            when (spot.parking_type) {
                "always_free" -> R.string.sheet_parking_type_always_free
                "disc" -> R.string.sheet_parking_type_disc
                "time_based" -> R.string.sheet_parking_type_time_based
                else -> R.string.sheet_parking_type_other
            },
        ),
    )
    if (spot.has_charging) Line(stringResource(R.string.parking_ev_charging))
    spot.distance_km?.let { Line(stringResource(R.string.sheet_distance, it)) }
    spot.description?.let { Line(it) }
    Actions(LatLng(spot.latitude ?: 0.0, spot.longitude ?: 0.0), spot.name, null, null, null)
}

@Composable
private fun PoiDetails(site: PoiSite) {
    val (headline, secondary) = displayPoiNames(site.name, site.description)
    Title(headline, secondary)
    Line(stringResource(poiTypeRes(site.poiType)))
    Badges(site.requiresFRoad, limited = false, booking = site.requiresBooking)
    site.isFree?.let { Line(stringResource(if (it) R.string.poi_entry_free else R.string.poi_entry_fee)) }
    site.distanceKm?.let { Line(stringResource(R.string.sheet_distance, it)) }
    if (site.openFrom != null || site.openTo != null) Line(season(site.openFrom, site.openTo))
    site.openingHours?.let { Line("${stringResource(R.string.sheet_opening_hours)}: $it") }
    poiDescriptionForDisplay(site.descriptionEn ?: site.description, headline)?.let { Line(it) }
    Actions(site.location, site.name, site.phone, null, site.website)
}

@Composable
private fun TrailDetails(segment: TrailSegment) {
    Title(segment.name, null)
    segment.lengthM?.let {
        Line(
            if (it >= 1000) stringResource(R.string.trail_sheet_length_km, String.format(Locale.US, "%.1f", it / 1000))
            else stringResource(R.string.trail_sheet_length_m, "${it.toInt()}"),
        )
    }
    segment.sacScale?.let { Line(stringResource(R.string.trail_sheet_sac_scale, it)) }
    segment.highway?.let { Line(stringResource(R.string.trail_sheet_highway, it)) }
    segment.distanceKm?.let { Line(stringResource(R.string.trail_sheet_distance, it)) }
    Line(stringResource(R.string.trail_osm_attribution))
    segment.points.firstOrNull()?.let { Actions(it, segment.name, null, null, null) }
}

@Composable
private fun TrailLocationDetails(location: TrailLocation) {
    Title(location.name, null)
    when (location.locationType) {
        "guidepost" -> R.string.trail_loc_guidepost
        "peak" -> R.string.trail_loc_peak
        "shelter" -> R.string.trail_loc_shelter
        "trailhead" -> R.string.trail_loc_trailhead
        "viewpoint" -> R.string.trail_loc_viewpoint
        else -> null
    }?.let { Line(stringResource(it)) }
    location.eleM?.let { Line(stringResource(R.string.trail_sheet_ele_m, "${it.toInt()}")) }
    location.distanceKm?.let { Line(stringResource(R.string.trail_sheet_distance, it)) }
    Actions(location.position, location.name, null, null, null)
}

@Composable
private fun Title(name: String, secondary: String?) {
    Text(name, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.SemiBold)
    secondary?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant) }
}

@Composable
private fun Line(text: String) {
    Text(text, style = MaterialTheme.typography.bodyMedium)
}

@Composable
private fun Section(title: Int) {
    Text(
        stringResource(title),
        Modifier.padding(top = 8.dp),
        style = MaterialTheme.typography.labelLarge,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
private fun Badges(fRoad: Boolean, limited: Boolean, booking: Boolean) {
    val badges = listOfNotNull(
        R.string.f_road_badge.takeIf { fRoad },
        R.string.campsite_limited_info_badge.takeIf { limited },
        R.string.poi_booking_required.takeIf { booking },
    )
    if (badges.isNotEmpty()) Line(badges.map { stringResource(it) }.joinToString(" · "))
}

@Composable
private fun season(from: String?, to: String?): String =
    if (from != null && to != null) stringResource(R.string.sheet_season_open, from, to)
    else stringResource(R.string.sheet_season_unknown)

/** Call, e-mail and website where known, and open in maps. */
@Composable
private fun Actions(at: LatLng, label: String, phone: String?, email: String?, website: String?) {
    val context = LocalContext.current
    if (phone != null || email != null || website != null) Section(R.string.sheet_section_contact)
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        phone?.let { OutlinedButton(onClick = { MapIntents.call(context, it) }) { Text(stringResource(R.string.action_call)) } }
        email?.let { OutlinedButton(onClick = { MapIntents.email(context, it) }) { Text(stringResource(R.string.action_email)) } }
        website?.let { OutlinedButton(onClick = { MapIntents.openUrl(context, it) }) { Text(stringResource(R.string.action_website)) } }
    }
    OutlinedButton(onClick = { MapIntents.openInMaps(context, at.latitude, at.longitude, label) }) {
        Text(stringResource(R.string.action_open_in_maps))
    }
}

private fun poiTypeRes(type: PoiType): Int = when (type) {
    PoiType.HOT_POT -> R.string.poi_type_hot_pot
    PoiType.SWIMMING_POOL -> R.string.poi_type_swimming_pool
    PoiType.GEOTHERMAL_BATH -> R.string.poi_type_geothermal_bath
    PoiType.WILDLIFE -> R.string.poi_type_wildlife
    PoiType.NATURE -> R.string.poi_type_nature
    PoiType.HIGHLAND_HUT -> R.string.poi_type_highland_hut
    PoiType.HISTORIC_SITE -> R.string.poi_type_historic_site
    PoiType.VISIT_ICELAND -> R.string.poi_type_visit_iceland
}
