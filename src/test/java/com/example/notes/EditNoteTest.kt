/*
 * Tests the note editor under Robolectric. launch opens it for a new note, or for a stored one
 * when an id extra is given. pickDueDate drives the real MaterialDatePicker as a user would: it
 * waits for the fragment tagged due_date, taps the first day of the month shown, confirms, and
 * returns the picker's selection. shown turns a time into the label the date button is expected to
 * show. The tests cover typing, counting, toggling, dating and saving a new note, dropping a blank
 * one, editing a stored one, and three ways to close without saving.
 */
package com.example.notes

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageButton
import com.example.notes.data.Note
import com.example.notes.ui.EditNoteActivity
import com.google.android.material.datepicker.MaterialDatePicker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class EditNoteTest : AppTest() {
    private fun launch(id: Long? = null): EditNoteActivity {
        val intent = Intent(app, EditNoteActivity::class.java)
        if (id != null) intent.putExtra("id", id)
        return Robolectric.buildActivity(EditNoteActivity::class.java, intent).setup().get()
    }

    /**
     * Every view in the tree, the view itself first, hidden ones included.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Picks the first day of the month the picker opens on, as a user taps it, and confirms it. */
    private fun pickDueDate(editor: EditNoteActivity): Long {
        editor.binding.dueDateButton.performClick()
        waitUntil { editor.supportFragmentManager.findFragmentByTag("due_date") != null }
        val picker = editor.supportFragmentManager.findFragmentByTag("due_date") as MaterialDatePicker<*>
        val root = picker.requireDialog().window!!.decorView
        assertTrue(texts(root).contains("Select due date"))
        // The month's grid, whose items are the days' times; the weekday header's are not.
        val grid = views(root).filterIsInstance<GridView>().first { g -> (0 until g.count).any { g.adapter.getItem(it) is Long } }
        // Cells before the month's first day hold no Long, so the first Long marks day one.
        val day = (0 until grid.count).first { grid.adapter.getItem(it) is Long }
        // performItemClick needs the child view, and children are indexed from the first visible
        // position, so the adapter position is shifted by it.
        grid.performItemClick(grid.getChildAt(day - grid.firstVisiblePosition), day, grid.adapter.getItemId(day))
        root.findViewById<View>(com.google.android.material.R.id.confirm_button)!!.performClick()
        waitUntil { true }
        // The selection is UTC midnight of the chosen day, in epoch milliseconds.
        return picker.selection as Long
    }

    /**
     * The button's label: a calendar emoji, then yyyy-MM-dd in zone, which is the local zone
     * unless another is given.
     */
    private fun shown(millis: Long, zone: TimeZone = TimeZone.getDefault()) =
        "📅 " + SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { timeZone = zone }.format(Date(millis))

    @Test
    fun newNoteIsTypedCheckedDatedAndSaved() {
        // West of UTC, where the picker's UTC midnight is the evening before in local time.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        // The default zone is restored in finally, so later tests keep theirs even when this one
        // fails.
        try { typeCheckDateAndSave() } finally { TimeZone.setDefault(zone) }
    }

    private fun typeCheckDateAndSave() {
        val editor = launch()
        with(editor.binding) {
            assertEquals("New Note", toolbar.title)
            assertEquals("0 words | 0 chars", wordCount.text.toString())
            titleInput.setText("  Groceries ")
            contentInput.setText("  hello   world ")
            tagsInput.setText(" food ")
            // Content "  hello   world " has 2 words and 16 chars counted untrimmed; title and
            // tags add nothing to the count.
            assertEquals("2 words | 16 chars", wordCount.text.toString())
            pinnedChip.performClick()
            starredChip.performClick()
            // A first pick followed by a long click checks that a date can be cleared back to the
            // Set Date label.
            pickDueDate(editor)
            dueDateButton.performLongClick()
            assertEquals("📅 Set Date", dueDateButton.text.toString())
            // Formatted in UTC, the zone of the picker's midnight; in New York local time that
            // instant falls on the evening before.
            val picked = shown(pickDueDate(editor), TimeZone.getTimeZone("UTC"))
            assertEquals(picked, dueDateButton.text.toString())
            saveButton.performClick()
            waitUntil { editor.isFinishing }
            val note = stored().single()
            // Read in local time, the stored date shows the picked day, so the stored time is not
            // the picker's raw UTC midnight.
            assertEquals(picked, shown(note.targetDate!!))
            // Title and tags are trimmed while content is kept as typed; both chips were clicked
            // on.
            assertEquals(Note(note.id, "Groceries", "  hello   world ", note.updatedAt, true, note.targetDate, true, "food"), note)
        }
    }

    @Test
    fun blankNoteClosesWithoutBeingStored() {
        val editor = launch()
        editor.binding.titleInput.setText("  ")
        editor.binding.contentInput.setText(" \n ")
        editor.binding.saveButton.performClick()
        assertTrue(editor.isFinishing)
        assertEquals(emptyList<Note>(), stored())
    }

    @Test
    fun existingNoteShowsItsValuesAndSaveReplacesIt() {
        // Noon UTC of day 400 after the epoch; shown(due) formats it in the local zone, as the
        // button is expected to show it.
        val due = 86_400_000L * 400 + 43_200_000
        val old = Note(title = "Old", content = "one two", updatedAt = 1_000, isPinned = true, targetDate = due,
            isMilestone = true, tags = "t")
        // store returns the new ids in order, so index 0 belongs to old.
        val id = store(old)[0]
        val editor = launch(id)
        // The stored note fills the fields later, so the test waits for its title before reading
        // the rest.
        waitUntil { editor.binding.titleInput.text.toString() == "Old" }
        with(editor.binding) {
            // "one two" counts as 2 words and 7 chars.
            assertEquals(listOf("Edit Note", "one two", "t", shown(due), "2 words | 7 chars"),
                listOf(toolbar.title, contentInput.text.toString(), tagsInput.text.toString(), dueDateButton.text.toString(),
                    wordCount.text.toString()))
            assertTrue(pinnedChip.isChecked && starredChip.isChecked)
            titleInput.setText("New")
            saveButton.performClick()
        }
        waitUntil { editor.isFinishing }
        val saved = stored().single()
        // Only the title and the update time differ; every other field survives the edit under the
        // same id.
        assertEquals(old.copy(id = id, title = "New", updatedAt = saved.updatedAt), saved)
        assertTrue(saved.updatedAt > old.updatedAt)
    }

    @Test
    fun cancelBackArrowAndBackCloseWithoutSaving() {
        // The cancel button, the toolbar's navigation arrow (its only ImageButton) and the system
        // back.
        val ways = listOf<(EditNoteActivity) -> Unit>(
            { it.binding.cancelButton.performClick() },
            { views(it.binding.toolbar).filterIsInstance<ImageButton>().single().performClick() },
            { it.onBackPressedDispatcher.onBackPressed() },
        )
        for (close in ways) {
            val editor = launch()
            editor.binding.titleInput.setText("draft")
            close(editor)
            assertTrue(editor.isFinishing)
        }
        // Lets any pending write finish before checking that nothing was stored.
        waitUntil { true }
        assertEquals(emptyList<Note>(), stored())
    }
}
