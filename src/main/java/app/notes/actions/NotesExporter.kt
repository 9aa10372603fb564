/*
 * Writes each note as a Markdown file into a zip archive. Each entry is named by a date and a
 * cleaned title. It holds a heading, the date, optional tags and a milestone marker, a divider
 * line, the content and the time of the last update, all encoded as UTF-8.
 */
package app.notes.actions

import com.example.notes.data.Note
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

fun exportNotes(notes: List<Note>, outFile: File) {
    // use closes the zip stream, and with it the file, even if writing an entry throws.
    ZipOutputStream(BufferedOutputStream(FileOutputStream(outFile))).use { zos ->
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val fullFormat = DateFormat.getDateTimeInstance()
        // A zip holds each entry name once, so a repeated day and title gets a counter.
        val names = HashSet<String>()

        notes.forEach { note ->
            val date = note.targetDate?.let { Date(it) } ?: Date(note.updatedAt)
            val day = dayFormat.format(date)
            val safeTitle =
                if (note.title.isBlank()) "note-${note.id}" else note.title.replace(Regex("[^a-zA-Z0-9-_ ]"), "_").trim()
            var entryName = "$day - ${safeTitle}.md"
            var copy = 1
            while (!names.add(entryName)) entryName = "$day - $safeTitle (${++copy}).md"
            zos.putNextEntry(ZipEntry(entryName))
            val header = buildString {
                append("# ${note.title.ifBlank { "(No title)" }}\n")
                append("Date: $day\n")
                if (note.tags.isNotBlank()) append("Tags: ${note.tags}\n")
                if (note.isMilestone) append("Milestone: Yes #milestone\n")
                append("----------------------------------------\n")
                // The update time uses the device's default locale format, while the day in names
                // and headers always uses the fixed US pattern.
                append("${note.content}\n\nUpdated: ${fullFormat.format(Date(note.updatedAt))}")
            }
            zos.write(header.toByteArray(Charsets.UTF_8))
            zos.closeEntry()
        }
    }
}
