package `is`.quamerio.campybara.ui.viewmodel

/**
 * NETWORK covers connectivity and timeouts, SERVER covers HTTP-level failures, and UNKNOWN is the
 * fallback for anything unmatched.
 */
enum class MapLoadError { NETWORK, SERVER, UNKNOWN }
