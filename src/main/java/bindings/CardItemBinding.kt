/*
 * One row of the coupon list: the card and its text.
 */
package bindings

import android.widget.TextView
import com.google.android.material.card.MaterialCardView

class CardItemBinding(val card: MaterialCardView, val text: TextView)
