/*
 * The dashboard's views. cardN is the tile of DashboardClickListener's index N-1; the cards come in
 * the order of their ids, as DashboardActivity looks them up.
 */
package databinding

import androidx.core.widget.NestedScrollView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView

class DashboardBinding(
    val root: NestedScrollView,
    val card7: MaterialCardView,
    val card6: MaterialCardView,
    val card9: MaterialCardView,
    val card3: MaterialCardView,
    val card4: MaterialCardView,
    val card8: MaterialCardView,
    val card1: MaterialCardView,
    val card5: MaterialCardView,
    val card2: MaterialCardView,
    val noteCount: TextView,
    val couponCount: TextView,
)
