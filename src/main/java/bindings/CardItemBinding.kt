/*
 * One row of the coupon list: the card and its text.
 */
package bindings

import android.view.View
import android.widget.TextView

class CardItemBinding(val card: View, val text: TextView)
