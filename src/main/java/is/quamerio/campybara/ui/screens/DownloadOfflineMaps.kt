/*
 * Runs runOfflineDownload, copying its start, progress and finish callbacks into caller-owned
 * Compose state, then saves the current epoch-millisecond time as the last offline download.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.runtime.MutableState

import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.data.PreferencesManager

/** Runs the offline download, then records the time it finished. */
suspend fun downloadOfflineMaps(
    app: CampybaraApplication,
    prefs: PreferencesManager,
    isDownloading: MutableState<Boolean>,
    downloadProgress: MutableState<Float>,
    campingCount: MutableState<Int>,
    parkingCount: MutableState<Int>
) {
    // onProgress stores done divided by total as a Float, so 3 of 4 gives 0.75; onDone clears the
    // flag and publishes both counts.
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
    // Reached only once runOfflineDownload returns; an exception skips this write.
    prefs.setLastOfflineDownloadMs(System.currentTimeMillis())
}
