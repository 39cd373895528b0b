/*
 * Builds the navigation actions that leave the home screen, with one factory per destination.
 * Every factory except toGetRewardsFragment returns an argument-free ActionOnlyNavDirections.
 * toGetRewardsFragment wraps a GoodsVO in ActionHomeFragmentToGetRewardsFragment, whose bundle
 * uses the key "goodsVO" that GetRewardsFragmentArgs.fromBundle reads on arrival.
 */
package skin.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galdavik.pifu.R
import com.galdavik.skin.model.vo.GoodsVO
import java.io.Serializable

class HomeFragmentDirections private constructor() {
  companion object {
    fun toClockInChoiceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_clockInChoiceFragment)

    fun toClockInFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_clockInFragment)

    fun toExchangeDetailsActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_exchangeDetailsActivity)

    fun toGetRewardsFragment(goodsVO: GoodsVO): NavDirections =
        ActionHomeFragmentToGetRewardsFragment(goodsVO)

    fun toMyBackpackFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_myBackpackFragment)

    fun toSetUpFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_setUpFragment)
  }

  /**
   * Pairs the get-rewards action id with its GoodsVO; because it is a data class, two instances
   * holding equal goods compare equal.
   */
  data class ActionHomeFragmentToGetRewardsFragment(
    val goodsVO: GoodsVO
  ) : NavDirections {
    override
    fun getActionId(): Int
      = R.id.action_homeFragment_to_getRewardsFragment

    override
    fun getArguments(): Bundle
      {
        val result = Bundle()
        // Builds a new Bundle on each call, choosing Parcelable before Serializable and throwing
        // UnsupportedOperationException if GoodsVO is neither.
        if (Parcelable::class.java.isAssignableFrom(GoodsVO::class.java)) {
          result.putParcelable("goodsVO", this.goodsVO as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GoodsVO::class.java)) {
          result.putSerializable("goodsVO", this.goodsVO as Serializable)
        } else {
          throw UnsupportedOperationException(GoodsVO::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
