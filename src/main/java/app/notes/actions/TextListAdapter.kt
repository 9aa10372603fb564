/*
 * Shows a list of strings as inflated card items, one card per string. Each holder is built by
 * finding the text view inside the inflated card by its resource ID and wrapping the card and the
 * text view in a binding.
 */
package app.notes.actions

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import bindings.CardItemBinding
import com.example.notes.R
import com.google.android.material.card.MaterialCardView

class TextListAdapter : RecyclerView.Adapter<CardHolder>() {
    /**
     * The list is public and mutable, and changing it does not refresh the view by itself; callers
     * must notify the adapter afterwards.
     */
    val items = ArrayList<String>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_item, parent, false)
        val textId = 2131231196
        // A missing text view fails at once, with the resource name in the message, instead of
        // leaving a null in the binding.
        val textView: TextView = ViewBindings.findChildViewById(view, textId)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(textId))
        // The layout's root must be a MaterialCardView, or the cast throws.
        val binding = CardItemBinding(view as MaterialCardView, textView)
        return CardHolder(binding)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        holder.binding.text.text = items[position]
    }
}
