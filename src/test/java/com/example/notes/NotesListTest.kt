/*
 * Robolectric tests for the note list on MainActivity. They check what each card shows and how
 * cards are ordered, search filtering, the editor opened by the floating button and by a card,
 * deletes made in the editor, and swipe-to-delete with undo from the snackbar. launch waits until
 * the RecyclerView has laid out the expected number of rows. rows turns each laid-out child into
 * its list of texts, so assertions read what is on screen rather than adapter data.
 */
package com.example.notes

import android.widget.Button
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.example.notes.data.Note
import com.example.notes.ui.EditNoteActivity
import com.example.notes.ui.MainActivity
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A 1500dp-tall screen lets the RecyclerView lay out every stored note as a child, so childCount
 * can stand in for the number of rows.
 */
@Config(qualifiers = "h1500dp")
class NotesListTest : AppTest() {
    private fun launch(rows: Int): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The adapter can hold its items before layout has run, so both counts are awaited.
        waitUntil { list(main).childCount == rows && main.notesAdapter.itemCount == rows }
        return main
    }

    private fun list(main: MainActivity) = main.binding.recyclerView as RecyclerView

    private fun rows(main: MainActivity) = (0 until list(main).childCount).map { texts(list(main).getChildAt(it)) }

    @Test
    fun storedNotesShowAsCardsPinnedFirst() {
        // Trip is pinned and comes first despite the oldest updatedAt. The rest follow newest
        // first: Call (5_000) before the blank-titled note (2_000). A title of only a space shows
        // as "(No title)". The milestone target shows with "★" and the plain target (day 401) with
        // "📅".
        store(
            Note(title = " ", content = "plain", updatedAt = 2_000),
            Note(title = "Trip", content = "pack", updatedAt = 1_000, isPinned = true, targetDate = 86_400_000L * 400 + 43_200_000,
                isMilestone = true, tags = "travel"),
            Note(title = "Call", content = "mum", updatedAt = 5_000, targetDate = 86_400_000L * 401 + 43_200_000),
        )
        val rows = rows(launch(3))
        // dropLast(1) leaves out each card's final text, so only the fields in these lists are
        // compared.
        assertEquals(listOf("Trip", "pack", "★ Feb 5, 1971", "travel", "📌 Pinned"), rows[0].dropLast(1))
        assertEquals(listOf("Call", "mum", "📅 Feb 6, 1971"), rows[1].dropLast(1))
        assertEquals(listOf("(No title)", "plain"), rows[2].dropLast(1))
    }

    @Test
    fun searchNarrowsTheList() {
        // The query "milk" matches the title "Milk" and the tags "milk run" of note "x" regardless
        // of case. "Bread" matches neither and drops out.
        store(note("Milk", "buy"), note("Bread"), Note(title = "x", content = "", updatedAt = 1, tags = "milk run"))
        val main = launch(3)
        val search = (main.binding.thirdView as MaterialToolbar).menu.findItem(R.id.action_search).actionView as SearchView
        search.setQuery("milk", false)
        waitUntil { list(main).childCount == 2 }
        assertEquals(setOf("Milk", "x"), rows(main).map { it[0] }.toSet())
        // Clearing the query brings back all three rows.
        search.setQuery("", false)
        waitUntil { list(main).childCount == 3 }
    }

    @Test
    fun floatingButtonOpensTheEditorOnANewNote() {
        val main = launch(0)
        // firstView is the floating button. A new note is opened without an "id" extra.
        main.binding.firstView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(EditNoteActivity::class.java.name, intent.component!!.className)
        assertFalse(intent.hasExtra("id"))
    }

    @Test
    fun tappingACardOpensTheEditorOnThatNote() {
        val id = store(note("Only"))[0]
        val main = launch(1)
        list(main).getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(EditNoteActivity::class.java.name, intent.component!!.className)
        // The default of 0 only matters if the extra is missing, which would fail the comparison
        // with a real id.
        assertEquals(id, intent.getLongExtra("id", 0))
    }

    @Test
    fun deleteInTheEditorRemovesTheTappedNoteAndClosesANewOne() {
        // Keep has the newer updatedAt, so Gone is the card at position 1.
        store(note("Keep", updatedAt = 2_000), note("Gone", updatedAt = 1_000))
        val main = launch(2)
        // The first pass opens Gone's card and the second opens a new note. Delete finishes the
        // editor both times, and afterwards only Keep is listed and stored, so a deleted new note
        // leaves nothing behind.
        for (open in listOf({ list(main).getChildAt(1).performClick() }, { main.binding.firstView.performClick() })) {
            open()
            val editor = Robolectric.buildActivity(EditNoteActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            editor.findViewById<Button>(R.id.btnDelete).performClick()
            waitUntil { editor.isFinishing }
        }
        waitUntil { rows(main).map { it[0] } == listOf("Keep") }
        assertEquals(listOf("Keep"), stored().map { it.title })
    }

    @Test
    fun swipingDeletesTheNoteAndUndoPutsItBack() {
        store(note("Keep", updatedAt = 2_000), note("Gone", updatedAt = 1_000))
        val main = launch(2)
        val before = stored().single { it.title == "Gone" }
        // The ItemTouchHelper is the list's first item decoration. Its callback is reached by
        // reflection on the private mCallback field to call getMovementFlags and onSwiped
        // directly.
        val touch = list(main).getItemDecorationAt(0) as ItemTouchHelper
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(touch) as ItemTouchHelper.Callback
        val holder = list(main).findViewHolderForAdapterPosition(1)!!
        // Sideways swipes only: no drag, and vertical moves are left to scrolling.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT),
            callback.getMovementFlags(list(main), holder))
        // A left swipe on position 1 removes Gone.
        callback.onSwiped(holder, ItemTouchHelper.LEFT)
        waitUntil { main.screenTexts().contains("Note deleted") && rows(main).map { it[0] } == listOf("Keep") }
        assertEquals(listOf("Keep"), stored().map { it.title })
        // The snackbar's undo action restores the deleted note.
        main.window.decorView.findViewById<android.view.View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        waitUntil { rows(main).map { it[0] } == listOf("Keep", "Gone") }
        // The restored note must equal the one read before the swipe, not merely share its title.
        assertTrue(stored().contains(before))
    }
}
