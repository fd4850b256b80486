/*
 * Models the billing connection as three fixed states, or an error carrying a code and message.
 */
package `is`.quamerio.campybara.billing

sealed interface BillingConnectionState {
    data object Connecting : BillingConnectionState
    data object Connected : BillingConnectionState
    data object Disconnected : BillingConnectionState
    data class Error(val code: Int, val message: String) : BillingConnectionState
}
