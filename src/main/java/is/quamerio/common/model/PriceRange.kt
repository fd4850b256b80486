/*
 * Holds integer min and max prices as one value with structural equality.
 */
package `is`.quamerio.common.model

data class PriceRange(val min: Int, val max: Int)
