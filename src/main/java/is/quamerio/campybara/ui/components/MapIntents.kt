/*
 * Builds view, dial and email intents for coordinates, phone numbers, web links and mail addresses
 * and launches them through startSafely, which logs and swallows any failure. Custom Tab links try
 * the browser library first and fall back to openUrl. Each intent built here carries
 * FLAG_ACTIVITY_NEW_TASK so it can be started from a non-Activity context.
 */
package `is`.quamerio.campybara.ui.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.browser.customtabs.CustomTabsIntent

import `is`.quamerio.campybara.R

/**
 * Centralized external-intent helpers. None of these methods throw when
 * launching — they catch and log.
 */
object MapIntents {
    private const val TAG = "MapIntents"

    fun openInMaps(context: Context, lat: Double, lng: Double, label: String?) {
        // The optional label goes in parentheses after the query: 64.1, -21.9 with "Camp A" gives
        // geo:64.1,-21.9?q=64.1,-21.9(Camp%20A), and a null label adds nothing.
        val encodedLabel = label?.let { "(${Uri.encode(it)})" }.orEmpty()
        val uri = Uri.parse("geo:$lat,$lng?q=$lat,$lng$encodedLabel")
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startSafely(context, intent, op = "openInMaps")
    }

    fun call(context: Context, phone: String) {
        // Only spaces are removed, so "555 1234" dials tel:5551234, while dashes and other
        // characters pass through unchanged.
        val cleaned = phone.replace(" ", "")
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$cleaned")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startSafely(context, intent, op = "call")
    }

    fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startSafely(context, intent, op = "openUrl")
    }

    /**
     * Opens the PayPal.me support link in a Custom Tab, falling back to [openUrl].
     */
    fun openPayPalMe(context: Context) {
        val url = context.getString(R.string.settings_support_paypal_me_url)
        openCustomTab(context, url)
    }

    fun openCustomTab(context: Context, url: String) {
        try {
            val customTabsIntent = CustomTabsIntent.Builder()
                .setShowTitle(true)
                .build()
            customTabsIntent.launchUrl(context, Uri.parse(url))
        } catch (t: Throwable) {
            // Any Throwable from building or launching the Custom Tab falls back to a plain view
            // intent for the same URL.
            Log.w(TAG, "Custom Tab failed, using browser: ${t.message}")
            openUrl(context, url)
        }
    }

    fun email(context: Context, address: String, subject: String? = null) {
        val uriBuilder = StringBuilder("mailto:").append(Uri.encode(address))
        // A null or blank subject leaves the URI as mailto: plus the encoded address, with no
        // query part.
        if (!subject.isNullOrBlank()) {
            uriBuilder.append("?subject=").append(Uri.encode(subject))
        }
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(uriBuilder.toString())).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startSafely(context, intent, op = "email")
    }

    private fun startSafely(context: Context, intent: Intent, op: String) {
        try {
            context.startActivity(intent)
        } catch (t: Throwable) {
            Log.w(TAG, "$op intent failed: ${t.message}")
        }
    }
}
