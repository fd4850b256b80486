/*
 * The app has two modes, parking and camper.
 */
package `is`.quamerio.common.model

enum class AppMode { PARKING, CAMPER }
