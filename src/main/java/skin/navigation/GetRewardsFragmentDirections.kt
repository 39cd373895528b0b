package skin.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.skin.ResourceIds

class GetRewardsFragmentDirections private constructor() {
  companion object {
    /**
     * No arguments travel with this action; only the id matters.
     */
    fun toMyBackpackFragment(): NavDirections =
        ActionOnlyNavDirections(ResourceIds.Id.action_getRewardsFragment_to_myBackpackFragment)
  }
}
