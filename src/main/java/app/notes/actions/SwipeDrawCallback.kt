/*
 * Lets the user swipe list items away and passes the swiped position to the given handler, while
 * reordering by drag is never allowed. During an active swipe, the item's view is raised one unit
 * above the highest elevation among the other visible children, and its own earlier elevation is
 * stored in a view tag so that the raise happens only once per swipe. The view then follows the
 * finger through its translation on both axes.
 */
package app.notes.actions

import android.graphics.Canvas
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

// View tag under which the dragged item's original elevation is kept
private const val PREVIOUS_ELEVATION_TAG = 2131230952

class SwipeDrawCallback(private val handler: MainNoteClickHandler) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Zero drag flags mean items can never be moved by dragging, which is why onMove always
        // returns false.
        val dragFlags = 0
        val swipeFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        // The holder may already be detached from the adapter when the swipe completes; then it
        // has no position and the handler is not called.
        if (position == RecyclerView.NO_POSITION) return
        handler(position)
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        // Lift the active item above all its siblings once, remembering its own elevation
        if (isCurrentlyActive && itemView.getTag(PREVIOUS_ELEVATION_TAG) == null) {
            val originalElevation = ViewCompat.getElevation(itemView)
            // Starting at zero, a list whose other items are not raised lifts the swiped item to
            // 1, while siblings at 2 and 4 would lift it to 5.
            var maxElevation = 0f
            for (i in 0 until recyclerView.childCount) {
                val child = recyclerView.getChildAt(i)
                if (child !== itemView) {
                    val elevation = ViewCompat.getElevation(child)
                    if (elevation > maxElevation) {
                        maxElevation = elevation
                    }
                }
            }
            ViewCompat.setElevation(itemView, maxElevation + 1f)
            itemView.setTag(PREVIOUS_ELEVATION_TAG, originalElevation)
        }
        itemView.translationX = dX
        itemView.translationY = dY
    }
}
