/*
 * Presents a home screen of cards that each open another activity. onCreate installs the splash
 * screen before super.onCreate and inflates the layout. It then looks up nine cards, three header
 * views and two stat text views, and builds a DashboardBinding from the cards and stats. Finally
 * it gives every card its DashboardClickListener.
 * onResume launches a coroutine in the lifecycle scope each time the screen resumes.
 * The coroutine reloads the two counts.
 */
package com.example.notes.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.notes.actions.DashboardClickListener
import app.notes.actions.loadDashboardStats
import com.google.android.material.card.MaterialCardView
import databinding.DashboardBinding
import kotlinx.coroutines.launch

class DashboardActivity : AppCompatActivity() {
    lateinit var binding: DashboardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to be called before super.onCreate, as the splash screen library
        // requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // findRequired throws with the resource name of any missing view, so a layout lacking one
        // of these views fails here rather than at first use.
        val view = layoutInflater.inflate(2131427357, null, false)

        // Looks up a child view and fails with the view's resource name when it is missing
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The cards go into DashboardBinding in exactly this lookup order, so reordering these
        // lines or the constructor arguments changes which binding field holds which view.
        val card7: MaterialCardView = findRequired(2131230823)
        val card6: MaterialCardView = findRequired(2131230824)
        val card9: MaterialCardView = findRequired(2131230825)
        val card3: MaterialCardView = findRequired(2131230826)
        val card4: MaterialCardView = findRequired(2131230827)
        val card8: MaterialCardView = findRequired(2131230828)
        val card1: MaterialCardView = findRequired(2131230829)
        val card5: MaterialCardView = findRequired(2131230830)
        val card2: MaterialCardView = findRequired(2131230831)
        // These three results are discarded; the lookups only make sure the views exist, and a
        // missing one throws here.
        findRequired<ImageView>(2131230965)
        findRequired<TextView>(2131231144)
        findRequired<TextView>(2131231176)
        // The two stat views are stored in the binding, but nothing in this activity writes text
        // to them.
        // loadDashboardStats, launched from onResume, writes the counts.
        val statTotal: TextView = findRequired(2131231197)
        val statRecent: TextView = findRequired(2131231199)
        val root = view as NestedScrollView
        binding = DashboardBinding(root, card7, card6, card9, card3, card4, card8, card1, card5, card2,
            statTotal, statRecent)
        setContentView(root)

        // Each tile opens its screen or dialog on top of the dashboard without finishing it, so
        // pressing back returns here.
        // cardN is the tile of index N-1.
        binding.card1.setOnClickListener(DashboardClickListener(this, 0))

        binding.card2.setOnClickListener(DashboardClickListener(this, 1))

        binding.card3.setOnClickListener(DashboardClickListener(this, 2))

        binding.card4.setOnClickListener(DashboardClickListener(this, 3))

        binding.card5.setOnClickListener(DashboardClickListener(this, 4))

        binding.card6.setOnClickListener(DashboardClickListener(this, 5))

        binding.card7.setOnClickListener(DashboardClickListener(this, 6))

        binding.card8.setOnClickListener(DashboardClickListener(this, 7))

        binding.card9.setOnClickListener(DashboardClickListener(this, 8))
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            loadDashboardStats(this@DashboardActivity)
        }
    }
}
