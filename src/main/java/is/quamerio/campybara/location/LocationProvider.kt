package `is`.quamerio.campybara.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import `is`.quamerio.common.util.rethrowIfCancellation
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.tasks.await

/**
 * Thin helper around [FusedLocationProviderClient]. Returns the user's current or last known
 * position, or `null` if location permission isn't granted or the device has no fix.
 */
object LocationProvider {

    /** True when at least one of FINE/COARSE is granted. */
    fun hasPermission(context: Context): Boolean {
        val fine = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        return fine || coarse
    }

    /**
     * Returns a reasonably fresh fix for the user. Tries
     * [FusedLocationProviderClient.getCurrentLocation] first (bounded by a timeout), then
     * [FusedLocationProviderClient.getLastLocation] as a secondary cache lookup.
     *
     * Returns null when no permission or no fix is available.
     */
    @SuppressLint("MissingPermission")
    suspend fun fetchCurrent(context: Context): Location? {
        if (!hasPermission(context)) return null
        val fused = LocationServices.getFusedLocationProviderClient(context)
        val cts = CancellationTokenSource()
        return try {
            // The wait is bounded at FRESH_FIX_TIMEOUT_MS (3000 ms); on timeout this yields null
            // and the cached last location is tried instead.
            val fresh = withTimeoutOrNull(FRESH_FIX_TIMEOUT_MS) {
                fused.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, cts.token)
                    .await()
            }
            // The last known location may be null or stale; null here means the caller gets no
            // fix.
            val location = fresh ?: fused.lastLocation.await()
            // Cancelling the token after a result or an error ends any pending current-location
            // request left running by the timeout.
            cts.cancel()
            location
        } catch (e: SecurityException) {
            cts.cancel()
            null
        } catch (e: Throwable) {
            cts.cancel()
            e.rethrowIfCancellation()
            null
        }
    }

    private const val FRESH_FIX_TIMEOUT_MS = 3000L
}
