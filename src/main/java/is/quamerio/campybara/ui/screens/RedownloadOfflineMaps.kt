/*
 * Has the same body as downloadOfflineMaps: it writes the callbacks into the caller's Compose
 * state, then stores the finish time in preferences.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.runtime.MutableState

import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.data.PreferencesManager

/** Runs the offline download again, then records the time it finished. */
suspend fun redownloadOfflineMaps(
    app: CampybaraApplication,
    prefs: PreferencesManager,
    isDownloading: MutableState<Boolean>,
    downloadProgress: MutableState<Float>,
    campingCount: MutableState<Int>,
    parkingCount: MutableState<Int>
) {
    // Starting resets progress to 0f, so a bar left full from an earlier run restarts; onProgress
    // converts done before dividing to avoid integer division.
    runOfflineDownload(
        app = app,
        onStart = { isDownloading.value = true; downloadProgress.value = 0f },
        onProgress = { done, total -> downloadProgress.value = done.toFloat() / total },
        onDone = { c, p ->
            isDownloading.value = false
            campingCount.value = c
            parkingCount.value = p
        }
    )
    // Overwrites any earlier download timestamp with the current wall-clock milliseconds.
    prefs.setLastOfflineDownloadMs(System.currentTimeMillis())
}
