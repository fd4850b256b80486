/*
 * Bundles billing product details with its formatted price, currency code and micro-unit amount.
 */
package `is`.quamerio.campybara.billing

import com.android.billingclient.api.ProductDetails

data class ProProductInfo(
    val productDetails: ProductDetails,
    val formattedPrice: String,
    val priceCurrencyCode: String,
    val priceAmountMicros: Long,
)
