/*
 * Presents a home screen of cards that each open another activity. onCreate installs the splash
 * screen before super.onCreate and inflates the layout. It then looks up nine cards, three header
 * views and two stat text views, and builds a DashboardBinding from the cards and stats. Finally
 * it gives every card a click listener that starts its destination activity with a plain Intent.
 * onResume launches a coroutine in the lifecycle scope each time the screen resumes.
 */
package com.example.notes.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.card.MaterialCardView
import databinding.DashboardBinding
import kotlinx.coroutines.launch
import util.AppUtils

class DashboardActivity : AppCompatActivity() {
    private lateinit var binding: DashboardBinding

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
            AppUtils.findChildView(view, id) as T?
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
        val statTotal: TextView = findRequired(2131231197)
        val statRecent: TextView = findRequired(2131231199)
        val root = view as NestedScrollView
        binding = DashboardBinding(root, card7, card6, card9, card3, card4, card8, card1, card5, card2,
            statTotal, statRecent)
        setContentView(root)

        // Each listener starts a new activity on top of the dashboard without finishing it, so
        // pressing back returns here.
        binding.card1.setOnClickListener { startActivity(Intent(this, NotesActivity::class.java)) }

        binding.card2.setOnClickListener { startActivity(Intent(this, PrintOutActivity::class.java)) }

        binding.card3.setOnClickListener { startActivity(Intent(this, LocationActivity::class.java)) }

        binding.card4.setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }

        binding.card5.setOnClickListener { startActivity(Intent(this, RadioActivity::class.java)) }

        // This card opens LocationActivity too, the same destination as card3.
        binding.card6.setOnClickListener {
            startActivity(Intent(this, LocationActivity::class.java))
        }

        binding.card7.setOnClickListener { startActivity(Intent(this, SpeedActivity::class.java)) }

        binding.card8.setOnClickListener { startActivity(Intent(this, CouponsActivity::class.java)) }

        binding.card9.setOnClickListener {
            startActivity(Intent(this, PrivacyActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
        }
    }
}
