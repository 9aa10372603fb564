/*
 * Tests the dashboard that the launcher opens: its counts, its nine tiles, and what each tile
 * does. launch starts it from the manifest's launcher intent and waits until the note count is
 * filled in before any test reads the screen. Tiles are found by their only text rather than by
 * field, so the tests do not depend on which cardN carries which word. The last test leaves the
 * dashboard, changes both stores and checks that the counts are read again on return.
 */
package com.example.notes

import android.app.Activity
import android.content.Intent
import com.example.notes.ui.CouponsActivity
import com.example.notes.ui.DashboardActivity
import com.example.notes.ui.GameActivity
import com.example.notes.ui.MainActivity
import com.example.notes.ui.ScanActivity
import com.example.notes.ui.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

class DashboardTest : AppTest() {
    private fun launch(): ActivityController<DashboardActivity> {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Fails first if the manifest names a different launcher activity.
        assertEquals(DashboardActivity::class.java.name, launcher.component!!.className)
        val controller = Robolectric.buildActivity(DashboardActivity::class.java, launcher).setup()
        // The count text is empty until the store has been read, so the tests wait for it.
        waitUntil { controller.get().binding.noteCount.text.isNotEmpty() }
        return controller
    }

    /**
     * Picks the one card whose only visible text is word; single fails if none or several match.
     */
    private fun DashboardActivity.tile(word: String) =
        listOf(binding.card1, binding.card2, binding.card3, binding.card4, binding.card5, binding.card6,
            binding.card7, binding.card8, binding.card9).single { texts(it) == listOf(word) }

    @Test
    fun opensOnNineTilesAndTheCounts() {
        store(note("a"))
        val dashboard = launch().get()
        val shown = dashboard.screenTexts()
        // One stored note and no coupons give the singular "1 note" and the plural "0 coupons".
        assertTrue(shown.containsAll(listOf("1 note", "0 coupons")))
        assertTrue(shown.containsAll(listOf("Notes", "Services", "Game", "Help", "Scan", "Coupons", "About", "License", "Exit")))
    }

    @Test
    fun screenTilesOpenTheirScreens() {
        val dashboard = launch().get()
        val screens = mapOf("Notes" to MainActivity::class, "Services" to WebViewActivity::class,
            "Game" to GameActivity::class, "Scan" to ScanActivity::class, "Coupons" to CouponsActivity::class)
        // Each click records a started activity; startedClass takes it off Robolectric's queue, so
        // the next tile's check sees only its own.
        for ((word, screen) in screens) {
            dashboard.tile(word).performClick()
            assertEquals(word, screen.java.name, startedClass(dashboard))
        }
    }

    @Test
    fun dialogTilesShowTheirDialogs() {
        val dashboard = launch().get()
        for ((word, line) in listOf("Help" to "Use the tiles to get started.", "About" to "Version 11.1784",
            "License" to "8. Governing Law")) {
            dashboard.tile(word).performClick()
            // Runs the looper once so the dialog is shown before its texts are read.
            waitUntil { true }
            val shown = dialogTexts()
            // Prints the texts on failure; each dialog needs its title word, a line from its body
            // and an OK button.
            assertTrue(shown.toString(), shown.contains(word) && shown.any { line in it } && shown.contains("OK"))
        }
    }

    @Test
    fun exitClosesTheApp() {
        val dashboard = launch().get()
        dashboard.tile("Exit").performClick()
        assertTrue(dashboard.isFinishing)
    }

    @Test
    fun countsAreReadAgainWhenTheDashboardComesBack() {
        val controller = launch()
        controller.get().tile("Notes").performClick()
        // Pausing and stopping is what leaving for the notes screen does; the store changes while
        // the dashboard is stopped.
        controller.pause().stop()
        store(note("a"), note("b"), note("c"))
        app.getSharedPreferences("coupon_store", Activity.MODE_PRIVATE).edit()
            .putString("coupons_json", """[{"code":"A","ts":1}]""").commit()
        // Coming back must read both counts again, giving "3 notes" and the singular "1 coupon".
        controller.restart().resume()
        waitUntil { controller.get().binding.noteCount.text == "3 notes" }
        assertEquals("1 coupon", controller.get().binding.couponCount.text)
    }
}
