/*
 * Provides the navigation action that leaves the game skin screen for the home screen.
 */
package skin.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galdavik.pifu.R

class GameSkinFragmentDirections private constructor() {
  companion object {
    fun toHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_gameSkinFragment_to_homeFragment)
  }
}
