/*
 * The notes list's adapter base: an AsyncListDiffer keeps the shown list and works out what changed
 * when a new one is submitted; subclasses build the rows.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.example.notes.data.Note

abstract class NoteListAdapter : RecyclerView.Adapter<MaterialCardHolder>() {
    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<Note>() {
        override fun areItemsTheSame(oldItem: Note, newItem: Note) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Note, newItem: Note) = oldItem == newItem
    })

    val currentList: List<Note> get() = differ.currentList

    fun submitList(list: List<Note>?) = differ.submitList(list)

    abstract fun onCreateViewHolder(parent: ViewGroup): MaterialCardHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = onCreateViewHolder(parent)

    override fun getItemCount() = differ.currentList.size
}
