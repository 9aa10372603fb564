/*
 * The app's Room database, notes.db, opened once per process.
 */
package com.example.notes.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Note is the only table; schema version 1, with no schema export.
 */
@Database(entities = [Note::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun noteDao(): NoteDao

    companion object {
        /**
         * Volatile so a thread that skips the lock still sees the instance another thread wrote.
         */
        @Volatile
        private var instance: AppDatabase? = null

        fun get(context: Context): AppDatabase = instance ?: synchronized(this) {
            // Checked again under the lock so that concurrent first calls build only one database;
            // the application context is used so no activity is kept alive.
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "notes.db")
                .build()
                .also { instance = it }
        }
    }
}
