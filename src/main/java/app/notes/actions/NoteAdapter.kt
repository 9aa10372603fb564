/*
 * Builds and fills note cards for a list. onCreateViewHolder inflates a card and binds six
 * required text views into a ChipCardBinding, throwing if any is absent. onBindViewHolder reads
 * the Note at the position from differ and writes its title, content, dates, pin state and tags.
 * It hides views that have nothing to show. Card clicks go through ClickAction with the bound
 * note, and one companion date format serves every holder.
 */
package app.notes.actions

import adapters.MaterialCardHolder
import adapters.NoteListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import bindings.ChipCardBinding
import com.example.notes.data.Note
import com.google.android.material.card.MaterialCardView
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import widgets.ClickAction

class NoteAdapter(
        val listener: MainNoteClickHandler
) : NoteListAdapter() {

    companion object {

    /**
     * Built once with the default locale at class load, giving a short month name, day and
     * four-digit year.
     */
    val dateFormat = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
    }

    override fun onCreateViewHolder(parent: ViewGroup): MaterialCardHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131427382, parent, false)
        val card = view as MaterialCardView
        // Tracks the ID reported when a required child view is missing.
        var missingId = 2131231195
        // Each lookup runs only if the previous one succeeded, and missingId is advanced first, so
        // the error names the first absent view.
        val view2 = ViewBindings.findChildViewById<TextView>(view, 2131231195)
        if (view2 != null) {
            missingId = 2131231198
            val view3 = ViewBindings.findChildViewById<TextView>(view, 2131231198)
            if (view3 != null) {
                missingId = 2131231200
                val view4 = ViewBindings.findChildViewById<TextView>(view, 2131231200)
                if (view4 != null) {
                    missingId = 2131231201
                    val view5 = ViewBindings.findChildViewById<TextView>(view, 2131231201)
                    if (view5 != null) {
                        missingId = 2131231202
                        val view6 = ViewBindings.findChildViewById<TextView>(view, 2131231202)
                        if (view6 != null) {
                            missingId = 2131231203
                            val view7 = ViewBindings.findChildViewById<TextView>(view, 2131231203)
                            if (view7 != null) {
                                // The arguments are positional, so they follow the same order as
                                // the lookups above.
                                val binding = ChipCardBinding(card, view2, view3, view4, view5, view6, view7)
                                return OwnedCardHolder(this, binding)
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the ID into a readable
        // name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: MaterialCardHolder, position: Int) {
        // Both casts assume the holder came from onCreateViewHolder and that differ holds Note
        // items; anything else throws ClassCastException.
        val cardHolder = holder as OwnedCardHolder
        val note = differ.currentList.get(position)
        cardHolder.apply {
            // Whitespace-only titles count as blank and show the placeholder.
            binding.title.text = note.title.ifBlank { "(No title)" }
            binding.content.text = note.content
            binding.date.text = DateFormat.getDateInstance(DateFormat.SHORT).format(note.updatedAt)
            binding.pinned.visibility = if (note.isPinned) android.view.View.VISIBLE else android.view.View.GONE

            val targetDate = note.targetDate
            // A null or non-positive target hides the line; positive values are treated as epoch
            // milliseconds by Date.
            if (targetDate != null && targetDate > 0) {
                // Milestones get a star prefix, and other targets get a calendar prefix.
                val prefix = if (note.isMilestone) "★ " else "📅 "
                binding.targetDate.text = prefix + dateFormat.format(Date(targetDate))
                binding.targetDate.visibility = android.view.View.VISIBLE
            } else {
                binding.targetDate.visibility = android.view.View.GONE
            }

            // Blank tags hide the view, so a recycled card never shows a previous note's tags.
            if (note.tags.isNotBlank()) {
                binding.tags.text = note.tags
                binding.tags.visibility = android.view.View.VISIBLE
            } else {
                binding.tags.visibility = android.view.View.GONE
            }

            // A new listener on each bind replaces the old one, so a recycled card acts on the
            // note it now shows.
            binding.card.setOnClickListener(ClickAction(owner, 3, note))
        }
    }
}
