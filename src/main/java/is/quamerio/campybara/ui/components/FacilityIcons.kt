/*
 * Maps each Facility tag to the icon and label resource used to show it, through one fixed table
 * built when the file is first loaded. display() looks the tag up with getValue, so a Facility
 * with no entry in the table throws NoSuchElementException instead of returning a default, and any
 * new Facility value needs a row here.
 */
package `is`.quamerio.campybara.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bathroom
import androidx.compose.material.icons.filled.ChildCare
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.ElectricalServices
import androidx.compose.material.icons.filled.Kitchen
import androidx.compose.material.icons.filled.LocalLaundryService
import androidx.compose.material.icons.filled.Pool
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.Shower
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.Wifi

import `is`.quamerio.campybara.R
import `is`.quamerio.common.model.Facility

/** Stable mapping from [Facility] to icon + string resource. */
fun Facility.display(): FacilityDisplay = FACILITY_DISPLAY.getValue(this)

/**
 * Eleven entries, and mapOf keeps this insertion order when iterated. Each key must match the
 * facility inside its FacilityDisplay, since callers reading display().facility get the stored
 * value, not the key. A repeated key would keep only the last row.
 */
private val FACILITY_DISPLAY: Map<Facility, FacilityDisplay> = mapOf(
    Facility.TOILETS          to FacilityDisplay(Facility.TOILETS,          Icons.Filled.Bathroom,           R.string.facility_toilets),
    Facility.SHOWERS          to FacilityDisplay(Facility.SHOWERS,          Icons.Filled.Shower,             R.string.facility_showers),
    Facility.ELECTRICITY      to FacilityDisplay(Facility.ELECTRICITY,      Icons.Filled.ElectricalServices, R.string.facility_electricity),
    Facility.WIFI             to FacilityDisplay(Facility.WIFI,             Icons.Filled.Wifi,               R.string.facility_wifi),
    Facility.WASHING_MACHINE  to FacilityDisplay(Facility.WASHING_MACHINE,  Icons.Filled.LocalLaundryService, R.string.facility_washing_machine),
    Facility.KITCHEN          to FacilityDisplay(Facility.KITCHEN,          Icons.Filled.Kitchen,            R.string.facility_kitchen),
    Facility.PLAYGROUND       to FacilityDisplay(Facility.PLAYGROUND,       Icons.Filled.ChildCare,          R.string.facility_playground),
    Facility.SWIMMING_POOL    to FacilityDisplay(Facility.SWIMMING_POOL,    Icons.Filled.Pool,               R.string.facility_swimming_pool),
    Facility.RESTAURANT       to FacilityDisplay(Facility.RESTAURANT,       Icons.Filled.Restaurant,         R.string.facility_restaurant),
    Facility.SHOP             to FacilityDisplay(Facility.SHOP,             Icons.Filled.Storefront,         R.string.facility_shop),
    Facility.DUMP_STATION     to FacilityDisplay(Facility.DUMP_STATION,     Icons.Filled.DeleteSweep,        R.string.facility_dump_station)
)
