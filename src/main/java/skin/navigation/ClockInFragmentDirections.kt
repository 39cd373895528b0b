/*
 * Provides the navigation action that goes from the clock-in screen back to the clock-in choice
 * screen.
 */
package skin.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galdavik.pifu.R

class ClockInFragmentDirections private constructor() {
  companion object {
    fun toClockInChoiceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_clockInFragment_to_clockInChoiceFragment)
  }
}
