/*
 * Binds one stop detail into a no-argument callback that calls the view model's incrementStopDay
 * with that stop.
 */
package `is`.quamerio.campybara.ui.screens

import `is`.quamerio.campybara.ui.viewmodel.TripStopDetail
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModel

internal class IncrementStopDay(
    private val vm: TripsViewModel,
    private val stopDetail: TripStopDetail,
) : () -> Unit {
    override fun invoke() = vm.incrementStopDay(stopDetail.stop)
}
