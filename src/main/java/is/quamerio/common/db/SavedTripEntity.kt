/*
 * Room table row for a saved trip; deleting a trip also deletes its stops by cascade.
 */
package `is`.quamerio.common.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Both timestamps default to the time of construction, in epoch milliseconds.
 */
@Entity(tableName = "saved_trips")
data class SavedTripEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
)
