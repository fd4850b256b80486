/*
 * Classifies cancellation errors (a CancellationException, or an IOException whose message is
 * exactly "Canceled") and rethrows them.
 */
package `is`.quamerio.common.util

import java.io.IOException
import java.util.concurrent.CancellationException

fun Throwable.isBenignCancellation(): Boolean =
    this is CancellationException || (this is IOException && message == "Canceled")

fun Throwable.rethrowIfCancellation() {
    if (isBenignCancellation()) throw this
}
