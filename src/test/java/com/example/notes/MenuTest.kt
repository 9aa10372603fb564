/*
 * Robolectric tests for MainActivity's options menu. They cover confirming or cancelling the
 * delete-all dialog and exporting every note into a zip under the external "exports" folder. They
 * check the file names, Markdown layout and share chooser reached through the snackbar action, the
 * About, Help and License dialogs, the items that start other screens, and exit. Notes are put in
 * through store and read back through stored, both from AppTest. launch waits for the list to
 * match the store before any menu item is chosen, so actions never race the initial load.
 */
package com.example.notes

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.example.notes.data.Note
import com.example.notes.ui.CouponsActivity
import com.example.notes.ui.MainActivity
import com.example.notes.ui.ScanActivity
import com.example.notes.ui.WebViewActivity
import com.google.android.material.appbar.MaterialToolbar
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MenuTest : AppTest() {
    private fun launch(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Until the adapter holds as many items as the store, the activity may still be loading.
        // Menu actions and assertions made earlier could see a partial list.
        waitUntil { main.notesAdapter.itemCount == stored().size }
        return main
    }

    /**
     * Clicking through the shadow activity dispatches the item as if it were picked from the
     * options menu.
     */
    private fun MainActivity.choose(item: Int) = shadowOf(this).clickMenuItem(item)

    private fun askToDeleteAll(): Pair<MainActivity, AlertDialog> {
        // Two notes give delete something to remove and give cancel a count of 2 to keep.
        store(note("a"), note("b"))
        val main = launch()
        main.choose(R.id.action_clear_all)
        waitUntil { true }
        // The texts come in order: title, message, negative button, positive button.
        assertEquals(listOf("Delete all notes?", "This cannot be undone.", "Cancel", "Delete"), dialogTexts())
        return main to ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun deleteEmptiesTheStore() {
        val (main, dialog) = askToDeleteAll()
        // The positive button is "Delete", and its result is announced in a snackbar before the
        // store is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { main.screenTexts().contains("All notes deleted") }
        assertEquals(emptyList<Note>(), stored())
    }

    @Test
    fun cancelKeepsEveryNote() {
        val (_, dialog) = askToDeleteAll()
        // The negative button is "Cancel". The dialog is awaited until dismissed before counting,
        // so a late delete would still be caught.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { !dialog.isShowing }
        assertEquals(2, stored().size)
    }

    @Test
    fun exportWritesEveryNoteIntoAZipThatShareOffers() {
        // 86_400_000 ms is one day, so the first and third targets are day 400 plus noon. Day 365
        // starts the second year, which puts day 400 at its 36th day; noon keeps that date from
        // shifting under any time zone up to 12 hours off. The second note has no target, so its
        // date comes from updatedAt 43_200_000, which is noon of day 0. The third note shares the
        // first note's date and cleaned title, which forces a name collision.
        val ids = store(
            Note(title = "Trip: Rome/Paris", content = "pack", updatedAt = 1_000, targetDate = 86_400_000L * 400 + 43_200_000,
                isMilestone = true, tags = "travel"),
            Note(title = "", content = "plain", updatedAt = 43_200_000),
            Note(title = "Trip? Rome/Paris", content = "again", updatedAt = 500, targetDate = 86_400_000L * 400 + 43_200_000),
        )
        val main = launch()
        main.choose(R.id.action_export)
        waitUntil { main.screenTexts().any { it.startsWith("Exported 3 notes to notes-") } }
        val zip = app.getExternalFilesDir("exports")!!.listFiles()!!.single()
        // The name is "notes-", eight digits, a dash, six digits and ".zip". Exactly one file is
        // expected, so earlier exports must not remain.
        assertTrue(zip.name, zip.name.matches(Regex("notes-\\d{8}-\\d{6}\\.zip")))
        assertTrue(main.screenTexts().contains("Exported 3 notes to ${zip.name}"))
        ZipFile(zip).use { file ->
            val entries = file.entries().toList().associate { it.name to String(file.getInputStream(it).readBytes()) }
            // File names are "<date> - <title>.md", with ':', '?' and '/' turned into '_'. An
            // empty title falls back to "note-<id>", using the id that store returned. The second
            // note that cleans to the same name gets " (2)", while its heading keeps the raw
            // title.
            assertEquals(setOf("1971-02-05 - Trip_ Rome_Paris.md", "1970-01-01 - note-${ids[1]}.md",
                "1971-02-05 - Trip_ Rome_Paris (2).md"), entries.keys)
            assertEquals("# Trip? Rome/Paris", entries.getValue("1971-02-05 - Trip_ Rome_Paris (2).md").lines()[0])
            val trip = entries.getValue("1971-02-05 - Trip_ Rome_Paris.md").lines()
            // A note with tags and a milestone gets Tags and Milestone lines between Date and the
            // 40-dash rule. An untitled note without them has only heading, Date, rule and
            // content.
            assertEquals(listOf("# Trip: Rome/Paris", "Date: 1971-02-05", "Tags: travel", "Milestone: Yes #milestone",
                "----------------------------------------", "pack"), trip.take(6))
            assertEquals(listOf("# (No title)", "Date: 1970-01-01", "----------------------------------------", "plain"),
                entries.getValue("1970-01-01 - note-${ids[1]}.md").lines().take(4))
        }
        // The snackbar's action opens the share chooser for the file just written.
        main.window.decorView.findViewById<android.view.View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The wrapped SEND intent offers the zip through the fileprovider authority under the
        // "exports" path. It carries a read grant so the receiving app can open that content URI.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/zip", send.type)
        assertEquals(Uri.parse("content://com.example.notes.fileprovider/exports/${zip.name}"),
            send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun aboutHelpAndLicenseShowTheirDialogs() {
        val main = launch()
        // Each triple is a menu item, the expected dialog title and a fragment that some line of
        // the dialog must contain.
        for ((item, title, line) in listOf(Triple(R.id.action_theme, "About", "Version 11.1784"),
            Triple(R.id.action_instr, "Help", "Scan QR codes"), Triple(R.id.action_licenses, "License", "8. Governing Law"))) {
            main.choose(item)
            waitUntil { true }
            val shown = dialogTexts()
            // The shown texts are the failure message, so a mismatch prints what the dialog
            // actually held.
            assertTrue(shown.toString(), shown.contains(title) && shown.any { line in it } && shown.contains("OK"))
        }
    }

    @Test
    fun itemsOpenServicesScanAndCoupons() {
        val main = launch()
        // The toolbar is binding.thirdView, and the item title is checked on its menu directly.
        val menu = (main.binding.thirdView as MaterialToolbar).menu
        assertEquals("Launch Example Retreat Services", menu.findItem(R.id.action_web_view).title)
        for ((item, screen) in listOf(R.id.action_web_view to WebViewActivity::class, R.id.action_scan to ScanActivity::class,
            R.id.action_coupons to CouponsActivity::class)) {
            main.choose(item)
            assertEquals(screen.java.name, startedClass(main))
        }
    }

    @Test
    fun exitClosesTheApp() {
        val main = launch()
        main.choose(R.id.action_exit)
        assertTrue(main.isFinishing)
    }
}
