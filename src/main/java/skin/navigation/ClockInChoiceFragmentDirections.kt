/*
 * Provides the navigation action that leads from the clock-in choice screen to the clock-in
 * screen.
 */
package skin.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galdavik.pifu.R

class ClockInChoiceFragmentDirections private constructor() {
  companion object {
    fun toClockInFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_clockInChoiceFragment_to_clockInFragment)
  }
}
