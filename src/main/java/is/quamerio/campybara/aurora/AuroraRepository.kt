package `is`.quamerio.campybara.aurora

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches the NOAA planetary K-index forecast:
 * https://services.swpc.noaa.gov/products/noaa-planetary-k-index-forecast.json
 *
 * The response is an array of arrays whose first row is a header.
 * We filter to the next 24 hours, find the max Kp value, and store it.
 *
 * Results are cached for [CACHE_LIFETIME_MS] (3 hours).
 */
class AuroraRepository(private val okHttpClient: OkHttpClient) {

    private companion object {
        val KP_URL: String
            get() = System.getProperty("campybara.kpUrl", "https://services.swpc.noaa.gov/products/noaa-planetary-k-index-forecast.json")
        /**
         * 3 h = 3 * 60 * 60 * 1000 = 10,800,000 ms.
         */
        const val CACHE_LIFETIME_MS = 3 * 60 * 60 * 1000L
    }

    private val _kpIndex = MutableStateFlow<Float?>(null)
    val kpIndex: StateFlow<Float?> = _kpIndex.asStateFlow()

    private var lastFetchMs: Long = 0

    /**
     * Fetches the Kp forecast if not already cached within [CACHE_LIFETIME_MS].
     * Silently fails.
     */
    suspend fun fetchIfStale() {
        val now = System.currentTimeMillis()
        // A null value never counts as cached, so a failed or empty parse is retried on every
        // call.
        if (_kpIndex.value != null && (now - lastFetchMs) < CACHE_LIFETIME_MS) return
        fetchKp()
    }

    private suspend fun fetchKp() = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder()
                .url(KP_URL)
                .header("User-Agent", "Campybara/1.0 (Iceland camping app)")
                .build()

            val response = okHttpClient.newCall(request).execute()
            // A missing body returns early without touching lastFetchMs or the stored value.
            val json = response.use { it.body?.string() } ?: return@withContext

            // A null result here still overwrites any earlier value and resets the cache clock.
            val maxKp = parseMaxKpNext24h(json)
            _kpIndex.value = maxKp
            lastFetchMs = System.currentTimeMillis()
        } catch (_: Exception) {
            // Failures are ignored
        }
    }

    /**
     * Parses the NOAA JSON array and returns the maximum Kp value in the next 24 hours,
     * or null if none can be parsed or the response is empty.
     */
    private fun parseMaxKpNext24h(json: String): Float? {
        // Rows are read as strings, so Kp values are converted with toFloatOrNull later.
        val gson = Gson()
        val rows: List<List<String>> = try {
            gson.fromJson(json, object : TypeToken<List<List<String>>>() {}.type)
        } catch (_: Exception) {
            return null
        }

        // No time zone is set, so timestamps are read in the device's default zone.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val nowMs = System.currentTimeMillis()
        val windowEnd = nowMs + 24 * 60 * 60 * 1000L

        // First row is the header
        val dataRows = rows.drop(1)

        return dataRows
            .mapNotNull { row ->
                if (row.size < 2) return@mapNotNull null
                val timeMs = runCatching {
                    // Drops a fractional-seconds suffix, since the pattern ends at whole seconds.
                    formatter.parse(row[0].substringBefore("."))?.time
                }.getOrNull() ?: return@mapNotNull null
                // Rows already in the past are skipped, and the window includes both of its ends.
                if (timeMs !in nowMs..windowEnd) return@mapNotNull null
                row[1].toFloatOrNull()
            }
            .maxOrNull()
    }
}
