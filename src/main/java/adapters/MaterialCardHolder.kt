/*
 * A list row whose view is a card.
 */
package adapters

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView

open class MaterialCardHolder(card: MaterialCardView) : RecyclerView.ViewHolder(card)
