package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.util.isBenignCancellation
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * NETWORK covers connectivity and timeouts, SERVER covers HTTP-level failures, and UNKNOWN is the
 * fallback for anything unmatched.
 */
enum class MapLoadError { NETWORK, SERVER, UNKNOWN }

fun classifyLoadError(cause: Throwable): MapLoadError {
    if (cause is UnknownHostException || cause is ConnectException || cause is SocketTimeoutException) {
        return MapLoadError.NETWORK
    }
    // A null message becomes empty, so none of the text checks match and the result is UNKNOWN.
    val msg = cause.message.orEmpty()
    return when {
        msg.contains("timeout", ignoreCase = true) ||
            msg.contains("Unable to resolve", ignoreCase = true) ||
            msg.contains("failed to connect", ignoreCase = true) -> MapLoadError.NETWORK
        // The network checks run first, so a message with both "timeout" and "HTTP" is NETWORK.
        // Any message containing "HTTP" counts as SERVER, even without a status code.
        msg.contains("502", ignoreCase = true) ||
            msg.contains("503", ignoreCase = true) ||
            msg.contains("500", ignoreCase = true) ||
            msg.contains("HTTP", ignoreCase = true) -> MapLoadError.SERVER
        else -> MapLoadError.UNKNOWN
    }
}

/** Resolves the map-load error from the parking and camping results; null means "no failure worth reporting". */
fun resolveCamperLoadError(
    parking: Result<*>,
    camping: Result<*>,
    hasMapData: Boolean,
): MapLoadError? {
    // Treat benign cancellations as success for this purpose so they don't surface as errors.
    val parkingFailed = parking.isFailure && parking.exceptionOrNull()?.isBenignCancellation() != true
    val campingFailed = camping.isFailure && camping.exceptionOrNull()?.isBenignCancellation() != true
    if (!parkingFailed && !campingFailed) return null
    // With map data already on screen, a failed refresh is not reported; the user keeps the
    // existing map.
    if (hasMapData) return null
    // Parking's cause wins when both fail, so only one error is classified.
    val cause = listOfNotNull(
        if (parkingFailed) parking.exceptionOrNull() else null,
        if (campingFailed) camping.exceptionOrNull() else null,
    ).firstOrNull() ?: return null
    return classifyLoadError(cause)
}

/** Resolves the map-load error from the parking result; null means "no failure worth reporting". */
fun resolveParkingLoadError(
    result: Result<*>,
    hasMapData: Boolean,
): MapLoadError? {
    // Benign cancellations return null, so an interrupted load is never shown as an error.
    if (result.isSuccess) return null
    val cause = result.exceptionOrNull() ?: return null
    if (cause.isBenignCancellation()) return null
    if (hasMapData) return null
    return classifyLoadError(cause)
}
