package com.example.notes

import android.widget.TextView
import com.example.notes.ui.DashboardActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun dashboard() {
        val a = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        println("COUNT " + a.binding.noteCount.text + " / " + a.binding.couponCount.text)
    }
}
