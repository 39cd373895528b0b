package skin.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.skin.ResourceIds

/**
 * Private constructor; only the companion's factory methods are used.
 */
class ClockInChoiceFragmentDirections private constructor() {
  companion object {
    /**
     * No arguments, so the destination receives an empty argument bundle.
     */
    fun toClockInFragment(): NavDirections =
        ActionOnlyNavDirections(ResourceIds.Id.action_clockInChoiceFragment_to_clockInFragment)
  }
}
