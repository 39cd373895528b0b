/*
 * Holds action name strings; several values add a "Home" prefix that their constant names lack, so
 * match on the value.
 */
package app.constant

// 调用方法名常量
object BridgeActions {
    const val openLuckDrawFragment = "openHomeLuckDrawFragment"
    const val openGoodsFragment = "openHomeGoodsFragment"
    const val openMy = "openHomeMy"
    const val refreshBannerAd = "refreshBannerAd"
    const val initSdk = "initSdk"
}
