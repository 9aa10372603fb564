/*
 * Reads one activity value per invoke, chosen by selector; anything other than 0 or 1 takes the
 * last branch.
 */
package app.notes.actions

import com.example.notes.ui.MainActivity

internal class MainActivityProvider(
    private val activity: MainActivity,
    private val selector: Int,
) : Function0<Any?> {

    override fun invoke(): Any? = when (selector) {
        0 -> activity.viewModelStore
        1 -> activity.defaultViewModelProviderFactory
        else -> activity.defaultViewModelCreationExtras
    }
}
