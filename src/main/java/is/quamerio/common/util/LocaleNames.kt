/*
 * Cleans place names and descriptions that may start with a language code such as "en: ", then
 * chooses a headline and a secondary line, ordering English and Icelandic names by device
 * language.
 */
package `is`.quamerio.common.util

import java.util.Locale
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * The pattern is anchored at the start, so "en: Foo" loses its tag but "Foo en: bar" keeps all its
 * text. Case is ignored.
 */
private val LOCALE_PREFIX =
    Regex("^(is|en|de|fr|es|nl|no|da|sv):\\s*", RegexOption.IGNORE_CASE)

fun stripLocalePrefix(raw: String?): String? {
    val s = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val stripped = LOCALE_PREFIX.replace(s, "").trim()
    return stripped.takeIf { it.isNotEmpty() }
}

fun isLocaleTaggedNameLine(raw: String?): Boolean {
    val s = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return false
    if (!LOCALE_PREFIX.containsMatchIn(s)) return false
    val body = stripLocalePrefix(s) ?: return false
    // A tagged line counts as a name only if its body is 2 to 119 characters long and fits on one
    // line.
    return body.length >= 2 && !body.contains('\n') && body.length < 120
}

/** Headline and secondary line for a POI, chosen from English/Icelandic names by device language. */
fun displayPoiNames(
    rawName: String,
    rawDescription: String?,
    nameEn: String? = null,
    nameIs: String? = null,
): Pair<String, String?> {
    val deviceEnglish = Locale.getDefault().language.equals("en", ignoreCase = true)
    val primary = stripLocalePrefix(rawName) ?: rawName.trim()
    val englishName = stripLocalePrefix(nameEn)?.takeIf { it.isNotBlank() && !it.equals(primary, true) }
    val icelandicName = stripLocalePrefix(nameIs)?.takeIf { it.isNotBlank() && !it.equals(primary, true) }
    var desc = stripLocalePrefix(rawDescription)
    // A description that passes the tagged-name test is dropped.
    if (desc != null && isLocaleTaggedNameLine(rawDescription)) {
        desc = null
    }
    if (desc != null && desc.equals(primary, ignoreCase = true)) desc = null
    // Long prose-like text (over 40 characters and containing a period) is also dropped, letting
    // an alternate name fill the second line.
    if (desc != null && desc.contains('.') && desc.length > 40) desc = null

    fun pickDescription(first: String?, second: String?, third: String?): String? =
        first ?: second ?: third

    // On English devices the English name leads, with the Icelandic name below. Otherwise the
    // stripped raw name leads.
    return when {
        deviceEnglish && englishName != null ->
            englishName to pickDescription(icelandicName, desc, null)
        deviceEnglish ->
            primary to pickDescription(englishName, icelandicName, desc)
        else ->
            primary to pickDescription(icelandicName, englishName, desc)
    }
}

fun poiDescriptionForDisplay(rawDescription: String?, headline: String): String? {
    val desc = stripLocalePrefix(rawDescription) ?: return null
    if (desc.isBlank()) return null
    if (isLocaleTaggedNameLine(rawDescription)) return null
    if (desc.equals(headline, ignoreCase = true)) return null
    return desc
}
