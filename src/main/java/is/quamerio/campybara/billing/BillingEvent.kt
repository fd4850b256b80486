/*
 * Lists one-off purchase outcomes: acknowledged, user canceled, or failed with a message.
 */
package `is`.quamerio.campybara.billing

sealed interface BillingEvent {
    data object PurchaseAcknowledged : BillingEvent
    data class PurchaseFailed(val message: String) : BillingEvent
    data object UserCanceled : BillingEvent
}
