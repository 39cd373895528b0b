/*
 * Provides the navigation action that moves from the get-rewards screen to the backpack screen.
 */
package skin.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galdavik.pifu.R

class GetRewardsFragmentDirections private constructor() {
  companion object {
    fun toMyBackpackFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_getRewardsFragment_to_myBackpackFragment)
  }
}
