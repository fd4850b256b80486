/*
 * Binds one stop detail into a text callback. Each note string it receives goes to the view
 * model's updateStopNote with that stop.
 */
package `is`.quamerio.campybara.ui.screens

import `is`.quamerio.campybara.ui.viewmodel.TripStopDetail
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModel

internal class UpdateStopNote(
    private val vm: TripsViewModel,
    private val stopDetail: TripStopDetail,
) : (String) -> Unit {
    override fun invoke(note: String) = vm.updateStopNote(stopDetail.stop, note)
}
