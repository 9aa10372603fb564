/*
 * Edge-to-edge drawing from API 31 on; enable() is WindowInsetsHelper's.
 */
package edge

import androidx.activity.ComponentActivity
import insets.WindowInsetsHelper

class EdgeToEdgeApi31(activity: ComponentActivity) : WindowInsetsHelper(null, activity)
