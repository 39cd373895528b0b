/*
 * Carries the get-rewards screen's one required GoodsVO argument to and from a Bundle under the
 * key "goodsVO". toBundle writes it and fromBundle rebuilds the object, so both must use that key.
 * Each call checks at runtime whether GoodsVO is Parcelable or Serializable.
 */
package skin.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galdavik.skin.model.vo.GoodsVO
import java.io.Serializable

data class GetRewardsFragmentArgs(
  val goodsVO: GoodsVO
) : NavArgs {
  /**
   * Prefers Parcelable when GoodsVO implements both interfaces; the cast cannot fail because the
   * branch is chosen from the class itself.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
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

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): GetRewardsFragmentArgs {
      // Sets the class loader so the bundle can unmarshal a GoodsVO it holds in parcelled form.
      bundle.setClassLoader(GetRewardsFragmentArgs::class.java.classLoader)
      val __goodsVO : GoodsVO?
      if (bundle.containsKey("goodsVO")) {
        if (Parcelable::class.java.isAssignableFrom(GoodsVO::class.java) ||
            Serializable::class.java.isAssignableFrom(GoodsVO::class.java)) {
          __goodsVO = bundle.get("goodsVO") as GoodsVO?
        } else {
          throw UnsupportedOperationException(GoodsVO::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"goodsVO\" is missing and does not have an android:defaultValue")
      }
      // A missing key and a stored null both throw IllegalArgumentException, so a returned
      // instance always holds a non-null GoodsVO.
      if (__goodsVO == null) {
        throw IllegalArgumentException("Argument \"goodsVO\" is marked as non-null but was passed a null value.")
      }
      return GetRewardsFragmentArgs(__goodsVO)
    }
  }
}
