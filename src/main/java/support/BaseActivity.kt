/*
 * The base of the screens that set a toolbar or a full-screen window of their own.
 */
package support

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
