/*
 * Tracks Pro purchase status: unknown, not purchased, pending, or owned.
 */
package `is`.quamerio.campybara.billing

sealed interface ProUpgradeState {
    data object Unknown : ProUpgradeState
    data object NotPurchased : ProUpgradeState
    data object Pending : ProUpgradeState
    data object Owned : ProUpgradeState
}
