/*
 * Hides the system bars over the game, through androidx.core's WindowInsetsControllerCompat, which does
 * the work of each API level; swiping from an edge shows them for a moment. One class per API level, as
 * GameActivity picks them; the number beside the helper is passed through as given.
 */
package core

import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import insets.WindowInsetsHelper

abstract class InsetsController(window: Window, helper: WindowInsetsHelper) {
    private val controller = WindowInsetsControllerCompat(window, helper.view!!)

    fun setupBars() = controller.hide(WindowInsetsCompat.Type.systemBars())

    fun syncBars() {
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}

class InsetsControllerApi26(window: Window, helper: WindowInsetsHelper, @Suppress("UNUSED_PARAMETER") mode: Int) :
    InsetsController(window, helper)

class InsetsControllerApi30(window: Window, helper: WindowInsetsHelper, @Suppress("UNUSED_PARAMETER") mode: Int) :
    InsetsController(window, helper)

class InsetsControllerApi35(window: Window, helper: WindowInsetsHelper, @Suppress("UNUSED_PARAMETER") mode: Int) :
    InsetsController(window, helper)
