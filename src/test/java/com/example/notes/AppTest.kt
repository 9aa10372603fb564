/*
 * What the app's tests share: an empty note store for each test, a way to let Room's threads and the
 * main looper run, and the texts a screen shows.
 */
package com.example.notes

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.example.notes.data.AppDatabase
import com.example.notes.data.Note
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application get() = ApplicationProvider.getApplicationContext()
    val dao get() = AppDatabase.get(app).noteDao()

    @Before
    fun emptyStore() = runBlocking { dao.deleteAll() }

    fun store(vararg notes: Note) = runBlocking { notes.map { dao.insert(it) } }

    fun stored() = runBlocking { dao.getAllOnce() }

    fun note(title: String, content: String = "", updatedAt: Long = 1_000) =
        Note(title = title, content = content, updatedAt = updatedAt)

    /** Runs the main looper, letting Room's threads work, until the condition holds. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "not reached in 5 s" }
            Thread.sleep(10)
        }
    }

    fun startedClass(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    fun dialogTexts() = texts(ShadowDialog.getLatestDialog().window!!.decorView)
}

/** Every text that a view shows, in layout order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun Activity.screenTexts() = texts(window.decorView)
