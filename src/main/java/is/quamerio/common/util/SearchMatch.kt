package `is`.quamerio.common.util

import java.text.Normalizer
import java.util.Locale
import kotlin.math.max
import kotlin.text.Regex

/** Normalizes strings for search/filter (lowercase, strip accents, collapse whitespace). */
fun normalizeSearchText(raw: String): String {
    var s = raw.lowercase(Locale.ROOT)
    // Strip diacritics for matching (á -> a, etc.)
    s = Normalizer.normalize(s, Normalizer.Form.NFD)
        .replace(Regex("\\p{Mn}+"), "")
    // Anything left outside a-z and 0-9, such as ð or þ, becomes a space rather than being
    // matched.
    s = s.replace(Regex("[^a-z0-9\\s]"), " ")
    s = s.replace(Regex("\\s+"), " ").trim()
    return s
}

/**
 * Scores how well [query] matches a place [candidateName].
 * Higher is better. Returns 0 when there is no useful match.
 * Handles: exact, prefix, substring, query words present, and short Levenshtein
 * typos on the whole string.
 */
fun scorePlaceNameMatch(query: String, candidateName: String): Int {
    val q = normalizeSearchText(query)
    val n = normalizeSearchText(candidateName)
    // Single-character queries never match, to avoid flooding results.
    if (q.length < 2 || n.isEmpty()) return 0

    if (n == q) return 100
    if (n.startsWith(q)) return 88
    if (n.contains(q)) return 72

    val qTokens = q.split(' ').filter { it.length > 1 }
    if (qTokens.isNotEmpty()) {
        val hits = qTokens.count { n.contains(it) }
        if (hits > 0) {
            // Prefer matching every query word; partial overlap scores lower.
            return hits * 45 / qTokens.size
        }
    }

    // Loose typo tolerance on whole strings.
    if (q.length >= 4 && n.length >= 4) {
        val distance = levenshtein(q, n)
        // Distance 0 to 2 maps to 55, 47 or 39, so typo matches stay below substring matches.
        if (distance <= 2) return 55 - distance * 8
        if (distance <= 3 && max(q.length, n.length) >= 8) return 40
    }

    return 0
}

/**
 * Two-row dynamic programming: memory is O(length of b).
 */
private fun levenshtein(a: String, b: String): Int {
    if (a == b) return 0
    if (a.isEmpty()) return b.length
    if (b.isEmpty()) return a.length
    var prev = IntArray(b.length + 1) { it }
    for (i in a.indices) {
        val curr = IntArray(b.length + 1)
        curr[0] = i + 1
        for (j in b.indices) {
            val cost = if (a[i] == b[j]) 0 else 1
            curr[j + 1] = minOf(
                curr[j] + 1,
                prev[j + 1] + 1,
                prev[j] + cost,
            )
        }
        prev = curr
    }
    return prev[b.length]
}
