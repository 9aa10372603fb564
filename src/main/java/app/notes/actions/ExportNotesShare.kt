/*
 * Exports all notes to a file and offers to share it. Notes are loaded and written off the main
 * thread. The function then builds a content URI for the file, working out which configured
 * FileProvider root holds the file's canonical path. That URI goes into a zip ACTION_SEND intent
 * with read permission granted. A snackbar reports the count, and sharing starts only if the user
 * taps its action.
 */
package app.notes.actions

import android.content.Intent
import androidx.core.content.FileProvider
import com.example.notes.ui.MainActivity
import com.google.android.material.snackbar.Snackbar
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import widgets.ClickAction

suspend fun exportNotesShare(activity: MainActivity, hostActivity: MainActivity, file: File) {
        val notes = withContext(Dispatchers.IO) { loadAllNotes(hostActivity) }
        withContext(Dispatchers.IO) { exportNotes(notes, file) }
        // The authority must match a FileProvider declared for this package, or no path strategy
        // can be found.
        val authority = "${hostActivity.applicationContext.packageName}.fileprovider"
        // Picks the longest configured root that contains the file.
        // The export file has already been written when this throws.
        val uri = FileProvider.getUriForFile(activity, authority, file)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "application/zip"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Without this grant, the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        Snackbar.make(
            hostActivity.binding.recyclerView, "Exported ${notes.size} notes to ${file.name}",
            Snackbar.LENGTH_LONG,
        )
            .setAction("Share", ClickAction(hostActivity, 2, intent))
            .show()
    }
