// Stand-in for Google Play Billing (com.android.billingclient.api): BillingClient with its builder,
// the listeners, BillingResult and the billing-ktx suspend functions. It is a store that answers
// unpaid: it connects, lists the products of its own small catalogue, holds no purchases, and a
// purchase flow ends without payment. Only test code may give it a purchase (ownedPurchases).
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import java.util.concurrent.CopyOnWriteArrayList

class BillingResult internal constructor(val responseCode: Int, val debugMessage: String = "")

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    @Volatile private var connected = false

    /** Connects at once and reports it to [listener]. */
    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun endConnection() {
        connected = false
    }

    /**
     * Opens no payment sheet: the flow ends at once without payment, reported to the purchases
     * listener as ITEM_ALREADY_OWNED when the store holds the product, else USER_CANCELED.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!connected) return DISCONNECTED
        val ids = params.productDetailsParamsList.map { it.productDetails.productId }
        val owned = ownedPurchases.any { p -> p.products.any { it in ids } }
        listener?.onPurchasesUpdated(
            if (owned) BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned")
            else BillingResult(BillingResponseCode.USER_CANCELED, "No payment made"),
            null,
        )
        return BillingResult(BillingResponseCode.OK)
    }

    internal fun productDetailsFor(params: QueryProductDetailsParams): ProductDetailsResult =
        if (!connected) ProductDetailsResult(DISCONNECTED, null)
        else ProductDetailsResult(
            BillingResult(BillingResponseCode.OK),
            catalogue.filter { d -> params.productList.any { it.productId == d.productId && it.productType == d.productType } },
        )

    internal fun purchasesOf(params: QueryPurchasesParams): PurchasesResult =
        if (!connected) PurchasesResult(DISCONNECTED, emptyList())
        else PurchasesResult(
            BillingResult(BillingResponseCode.OK),
            ownedPurchases.filter { p -> catalogue.any { it.productType == params.productType && it.productId in p.products } },
        )

    internal fun acknowledge(params: AcknowledgePurchaseParams): BillingResult {
        if (!connected) return DISCONNECTED
        val purchase = ownedPurchases.firstOrNull { it.purchaseToken == params.purchaseToken }
            ?: return BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token")
        purchase.isAcknowledged = true
        return BillingResult(BillingResponseCode.OK)
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases(params: PendingPurchasesParams) = this
        fun build() = BillingClient(listener)
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    companion object {
        fun newBuilder(context: Context) = Builder()

        /**
         * The store's purchases, shared by every client. Empty, so the app stays unpaid; only test
         * code adds to it (main code never does).
         */
        @VisibleForTesting
        val ownedPurchases: MutableList<Purchase> = CopyOnWriteArrayList()

        private val DISCONNECTED = BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected")

        /** The store's catalogue: Campybara Pro, a one-time product. */
        private val catalogue = listOf(
            ProductDetails("campybara_pro", ProductType.INAPP, ProductDetails.OneTimePurchaseOfferDetails("1.490 kr.", "ISK", 1_490_000_000L)),
        )
    }
}

data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult = productDetailsFor(params)

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult = purchasesOf(params)

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult = acknowledge(params)
