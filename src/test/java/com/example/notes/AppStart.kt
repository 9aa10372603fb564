/*
 * Starts the app as Android does, under Robolectric: launches the launcher activity that the manifest
 * names, saves a picture of its first screen as target/start.png and prints the texts on it.
 * Not one of the tests; run it with: mvn -q test -Dtest=AppStart
 */
package com.example.notes

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart : AppTest() {
    @Test
    fun start() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val name = launcher.component!!.className
        val activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), launcher).setup().get()
        // Lets the first screen load what it shows.
        repeat(50) {
            waitUntil { true }
            Thread.sleep(20)
        }
        val screen = activity.window.decorView
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        File("target/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started $name; its first screen is in target/start.png and shows:")
        activity.screenTexts().filter { it.isNotBlank() }.forEach { println("  $it") }
    }
}
