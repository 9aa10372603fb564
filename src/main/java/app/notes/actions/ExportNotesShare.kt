/*
 * Exports all notes to a file and offers to share it. Notes are loaded and written off the main
 * thread. The function then builds a content URI for the file, working out which configured
 * FileProvider root holds the file's canonical path. That URI goes into a zip ACTION_SEND intent
 * with read permission granted. A snackbar reports the count, and sharing starts only if the user
 * taps its action.
 */
package app.notes.actions

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.example.notes.ui.MainActivity
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.IOException
import kotlin.collections.Map.Entry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import provider.FileProviderPaths
import widgets.ClickAction

suspend fun exportNotesShare(activity: MainActivity, hostActivity: MainActivity, file: File) {
        val notes = withContext(Dispatchers.IO) { AllNotesLoader(hostActivity) }
        withContext(Dispatchers.IO) { NotesExporter(file, notes) }
        // The authority must match a FileProvider declared for this package, or no path strategy
        // can be found.
        val s = "${hostActivity.applicationContext.packageName}.fileprovider"
        val fileProvider = FileProvider.getPathStrategy(activity, s)
        // Using the canonical path resolves symlinks and ".." segments, so the root check compares
        // real locations.
        val filePath: String = try {
            file.canonicalPath
        } catch (e: IOException) {
            throw IllegalArgumentException(
                "Failed to resolve canonical path for $file",
            )
        }
        // Picks the longest configured root that contains the file.
        var root: Entry<String, File>? = null
        for (strPathFile in fileProvider.roots.entries) {
            val rootPath = strPathFile.value.path
            if (FileProviderPaths.isInRoot(filePath, rootPath)) {
                // For example, with roots "/a" and "/a/b", the file "/a/b/c.zip" sits in both, and
                // "/a/b" wins as the longer one.
                if (root == null || rootPath.length > root.value.path.length) {
                    root = strPathFile
                }
            }
        }
        // The export file has already been written when this throws.
        if (root == null) {
            throw IllegalArgumentException(
                "Failed to find configured root that contains $filePath",
            )
        }
        val rootPath = root.value.path
        // Strips the root plus its separator: root "/data/files" and file
        // "/data/files/exports/n.zip" give "exports/n.zip", and so does root "/data/files/".
        val path = if (rootPath.endsWith("/")) {
            filePath.substring(rootPath.length)
        } else {
            filePath.substring(rootPath.length + 1)
        }
        // Passing "/" as allowed keeps directory separators literal while other characters are
        // escaped.
        val encodedPath = Uri.encode(root.key) + '/' + Uri.encode(path, "/")
        val uri = Uri.Builder().scheme("content").authority(fileProvider.authority)
            .encodedPath(encodedPath)
            .build()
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
