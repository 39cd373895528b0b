package skin.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.skin.ResourceIds

class GameSkinFragmentDirections private constructor() {
  companion object {
    /**
     * Argument-free action; the action id alone selects the destination.
     */
    fun toHomeFragment(): NavDirections =
        ActionOnlyNavDirections(ResourceIds.Id.action_gameSkinFragment_to_homeFragment)
  }
}
