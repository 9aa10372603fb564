/*
 * The notes list's search box: every change of its text narrows the list to the notes that contain it.
 */
package lists

import androidx.appcompat.widget.SearchView
import com.example.notes.ui.MainActivity

class ListUpdateNotifier(private val activity: MainActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?) = false

    override fun onQueryTextChange(newText: String?): Boolean {
        activity.viewModel.query.value = newText.orEmpty()
        return true
    }
}
