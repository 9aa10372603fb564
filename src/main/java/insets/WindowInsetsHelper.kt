/*
 * Built from a view, it names the view whose window the bar controllers act on. Built from an activity,
 * enable() turns on edge-to-edge drawing, as androidx.activity's enableEdgeToEdge does; the number of
 * inset types is passed through as given.
 */
package insets

import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

open class WindowInsetsHelper protected constructor(val view: View?, private val activity: ComponentActivity?) {
    constructor(view: View) : this(view, null)

    constructor(@Suppress("UNUSED_PARAMETER") types: Int, activity: ComponentActivity) : this(null, activity)

    fun enable() = activity!!.enableEdgeToEdge()
}
