/*
 * One stored note, a row of the Room table "notes". An id of 0 asks Room for a new id on insert.
 */
package com.example.notes.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notes")
data class Note(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val content: String,
    val updatedAt: Long,
    val isPinned: Boolean = false,
    /** The due date in epoch milliseconds, or null when none is set. */
    val targetDate: Long? = null,
    /** A starred note; the list and the export mark it as a milestone. */
    val isMilestone: Boolean = false,
    val tags: String = "",
)
