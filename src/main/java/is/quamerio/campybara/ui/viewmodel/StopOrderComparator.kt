/*
 * Orders trip stops by ascending stopOrder alone, ignoring dayIndex.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.db.TripStopEntity

private class StopOrderComparator : Comparator<TripStopEntity> {
    /**
     * Equal stopOrder values compare as 0.
     */
    override fun compare(a: TripStopEntity, b: TripStopEntity) = compareValues(a.stopOrder, b.stopOrder)
}
