/*
 * End-to-end tests of the goods screens on top of AppTest. Each test prepares state through direct
 * calls to the skin server, starts MainActivity with the ad layer initialised, taps through lists,
 * popups and dialogs, and compares what the app shows with what the server then holds. Server
 * users and balances carry over between tests, so each test sets up its own coins and wishes or
 * checks only relative changes. Popups are found among the decor view's children, message dialogs
 * among the dialogs Robolectric recorded, and the rewarded video as any other dialog that is
 * showing.
 */
package com.galdavik.pifu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ad.config.AdConfigManager
import app.common.ui.widget.dialog.MessageDialog
import app.util.PhoneIdProvider
import com.galdavik.skin.model.vo.GoodsVO
import com.galdavik.skin.ui.activity.MainActivity
import com.galdavik.skin.ui.adapter.GoodsAdapter
import com.galdavik.skin.ui.dialog.GoldCoinExchangeDialog
import com.galdavik.skin.ui.dialog.GoldCoinInsufficientDialog
import com.galdavik.skin.ui.dialog.WishExchangeDialog
import com.galdavik.skin.ui.dialog.WishGoldDialog
import com.galdavik.skin.ui.fragment.ClockInChoiceFragment
import com.galdavik.skin.ui.fragment.ClockInFragment
import com.galdavik.skin.ui.fragment.GetRewardsFragment
import com.galdavik.skin.ui.fragment.GoodsFragment
import com.galdavik.skin.ui.fragment.HomeFragment
import com.galdavik.skin.ui.fragment.HomeGoodsFragment
import com.galdavik.skin.ui.fragment.MyBackpackFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import skin.navigation.GetRewardsFragmentArgs
import java.net.HttpURLConnection
import java.net.URL

class GoodsTest : AppTest() {

    /** One call to the skin server's API; answers its data. */
    private fun api(method: String, path: String, vararg body: Pair<String, Any>): JsonObject {
        // baseUrl must end in a slash for this concatenation. Reading inputStream sends the
        // request, and a non-2xx answer makes it throw IOException.
        val c = URL(skinServer.baseUrl() + "api/v1/skin/" + path).openConnection() as HttpURLConnection
        if (method == "POST") {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            // Every body value is sent as a JSON string through toString, so a uid of 7 goes out
            // as "7".
            c.outputStream.use { out -> out.write(JsonObject().apply { body.forEach { addProperty(it.first, it.second.toString()) } }.toString().toByteArray()) }
        }
        // The whole parsed body is returned, and callers take data from it.
        return JsonParser.parseString(c.inputStream.readBytes().decodeToString()).asJsonObject
    }

    /** The user the app logs in as (same device id), with the server's balance. */
    private fun user() = api("POST", "user/login", "deviceId" to PhoneIdProvider.getPhoneId()).getAsJsonObject("data")

    /**
     * Each call logs in again, so uid and serverMoney always read the server's current state.
     */
    private fun uid() = user()["uid"].asInt

    private fun serverMoney() = user()["money"].asInt

    /** Gives the user at least [coins] through the server's lottery, before the app logs in. */
    private fun earn(coins: Int) {
        val uid = uid()
        // Draws the lottery until the balance reaches coins; each check logs in again to read the
        // fresh balance.
        while (serverMoney() < coins) api("POST", "gold/lottery", "uid" to uid)
    }

    /**
     * Looks only at the first 20 goods of typeId 0, and throws NoSuchElementException when id is
     * not among them.
     */
    private fun wishes(id: Int): Int =
        api("GET", "product/query?uid=${uid()}&current=1&pageSize=20&typeId=0").getAsJsonObject("data")
            .getAsJsonArray("list").map { it.asJsonObject }.first { it["id"].asInt == id }["adCount"].asInt

    /** Starts the app with the ad layer initialised, as WelcomeActivity does after the agreement. */
    private fun startWithAds(): MainActivity {
        // The event is posted before the activity exists. The test then waits until
        // AdConfigManager holds a parsed config, so flows that show ads can run.
        LiveEventBus.get<Any>("initSdk").post(null)
        val activity = startMain()
        waitUntil { AdConfigManager.getConfig() != null }
        return activity
    }

    private fun home(activity: MainActivity) = shown(activity) as HomeFragment

    /**
     * Several HomeGoodsFragment instances can sit among home's children, so only the resumed one
     * counts.
     */
    private fun homeGoods(activity: MainActivity) =
        home(activity).childFragmentManager.fragments.filterIsInstance<HomeGoodsFragment>().first { it.isResumed }

    /**
     * toInt throws NumberFormatException if the balance on screen is not a plain integer.
     */
    private fun money(activity: MainActivity) =
        homeGoods(activity).requireView().findViewById<TextView>(R.id.moneyText).text.toString().toInt()

    /** Selects tab [tab] and waits for its page (type tab + 1) to list its goods. */
    private fun goodsPage(activity: MainActivity, tab: Int): GoodsFragment {
        // a new view loads the types again and then builds its pages
        waitUntil { home(activity).childFragmentManager.fragments.filterIsInstance<HomeGoodsFragment>()
            .any { it.isResumed && it.binding.viewPager2.adapter != null } }
        val homeGoods = homeGoods(activity)
        homeGoods.binding.tabLayout.getTabAt(tab)!!.select()
        var page: GoodsFragment? = null
        // page is reassigned inside the lambda, so the fragment found when its list fills is the
        // one returned.
        waitUntil {
            page = homeGoods.childFragmentManager.fragments.filterIsInstance<GoodsFragment>()
                .firstOrNull { it.isResumed && it.arguments?.getInt("typeId") == tab + 1 }
            page != null && adapter(page!!).data.isNotEmpty()
        }
        return page!!
    }

    private fun adapter(page: GoodsFragment) = page.binding.goodsList.adapter as GoodsAdapter

    private fun item(page: GoodsFragment, id: Int): GoodsVO = adapter(page).data.first { it.id == id }

    /** Taps the button of goods [id] in the list. */
    private fun tapGoods(page: GoodsFragment, id: Int) {
        val list = page.binding.goodsList
        val position = adapter(page).data.indexOf(item(page, id))
        // The row may be off screen. Scrolling and then waiting for its view holder lets a layout
        // pass bind the row before the click.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.imageWish).performClick()
    }

    /**
     * Popups are direct children of the decor view; the last one of type T was added most recently
     * and draws on top.
     */
    private inline fun <reified T : BasePopupView> popup(activity: MainActivity): T? =
        (activity.window.decorView as ViewGroup).let { decor ->
            (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<T>().lastOrNull()
        }

    private inline fun <reified T : BasePopupView> tapIn(activity: MainActivity, viewId: Int) {
        // Waits until such a popup is attached, then clicks viewId inside the latest one.
        waitUntil { popup<T>(activity) != null }
        popup<T>(activity)!!.findViewById<View>(viewId).performClick()
    }

    /**
     * Collects every TextView's text under v, depth first and in child order.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of the message dialogs shown so far (loading, success, error). */
    private fun messages() = ShadowDialog.getShownDialogs().filterIsInstance<MessageDialog>()
        .flatMap { texts(it.window!!.decorView) }

    private fun luckTabOpens(activity: MainActivity, tap: () -> Unit) {
        // Requires the home pager to be on its first page, so the wait below passes only if tap
        // moves it to the second.
        assertEquals(0, home(activity).binding.viewPager.currentItem)
        tap()
        waitUntil { home(activity).binding.viewPager.currentItem == 1 }
    }

    @Test
    fun goodsPagesPerTypeRefreshLoadMoreAndHeaderIcons() {
        api("POST", "card/change", "uid" to uid())
        val activity = startWithAds()
        val homeGoods = homeGoods(activity)
        val page = goodsPage(activity, 3)
        assertEquals(listOf("英雄皮肤", "武器皮肤", "坐骑皮肤", "头像框"),
            (0 until 4).map { homeGoods.binding.tabLayout.getTabAt(it)!!.text.toString() })
        // Tab 3 lists typeId 4, whose first page holds goods 401 to 408.
        assertEquals((401..408).toList(), adapter(page).data.map { it.id })
        // load more: a try the server answers too late fails, the next one brings the second page, which ends the list
        synchronized(skinServer) {
            // This load-more runs while the block holds skinServer's monitor. The 25 s wait lets
            // that try fail and the layout return to idle.
            assertTrue(page.binding.refreshLayout.autoLoadMore())
            waitUntil(25) { page.binding.refreshLayout.state == RefreshState.None }
        }
        // The failed try added nothing.
        assertEquals(8, adapter(page).data.size)
        assertTrue(page.binding.refreshLayout.autoLoadMore())
        waitUntil { adapter(page).data.size == 9 && page.binding.refreshLayout.state == RefreshState.None }
        // The ninth item ends the list, so a further load-more is refused.
        assertFalse(page.binding.refreshLayout.autoLoadMore())
        assertEquals(serverMoney(), money(activity))
        // pull to refresh: page 1 again, as the server has it now
        val wished = wishes(402) + 1
        api("POST", "gold/wishing", "uid" to uid(), "productId" to 402)
        page.binding.refreshLayout.autoRefresh()
        waitUntil { item(page, 402).adCount == wished }
        // Refresh reloads page 1 only, so the list drops from 9 items back to 8.
        assertEquals(8, adapter(page).data.size)
        // the ticker
        assertTrue(page.requireView().findViewById<TextView>(R.id.textTitle).text.startsWith("恭喜用户"))
        // sign-in without a card: the choice; once a card is claimed: clock-in
        homeGoods.binding.imageClockIn.performClick()
        waitUntil { shown(activity) is ClockInChoiceFragment }
        (shown(activity) as ClockInChoiceFragment).binding.run {
            clockInChoiceImage4.performClick()
            clockInChoiceImage25.performClick()
        }
        waitUntil { shown(activity) is ClockInFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { shown(activity) is HomeFragment }
        // Looked up again rather than reusing homeGoods, because returning home can build a new
        // view with a new binding.
        homeGoods(activity).binding.imageView94.performClick()
        waitUntil { shown(activity) is ClockInFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { shown(activity) is HomeFragment }
        // the gold icon: insufficient coins, whose button opens the luck tab
        luckTabOpens(activity) {
            homeGoods(activity).binding.imageView99.performClick()
            tapIn<GoldCoinInsufficientDialog>(activity, R.id.textExchange)
        }
    }

    @Test
    fun exchangeWithCoinsShowsTheRewardAndAnOwnedItemIsRefused() {
        // The checks below imply the prices: 408 costs 1500 and 407 costs 2000.
        earn(1500 + 2000)
        val activity = startWithAds()
        var page = goodsPage(activity, 3)
        val before = money(activity)
        tapGoods(page, 408)
        tapIn<GoldCoinExchangeDialog>(activity, R.id.textExchange)
        waitUntil { shown(activity) is GetRewardsFragment }
        val rewards = shown(activity) as GetRewardsFragment
        assertEquals(408, GetRewardsFragmentArgs.fromBundle(rewards.requireArguments()).goodsVO.id)
        assertEquals(before - 1500, serverMoney())
        // back pops to the goods
        rewards.binding.rewardIconOne.performClick()
        waitUntil { shown(activity) is HomeFragment }
        // After returning home, the balance on screen matches the server's.
        assertEquals(before - 1500, money(activity))
        // owned: its message, no second exchange
        page = goodsPage(activity, 3)
        tapGoods(page, 408)
        tapIn<GoldCoinExchangeDialog>(activity, R.id.textExchange)
        waitUntil { "你已拥有，不可重复兑换" in messages() }
        assertTrue(shown(activity) is HomeFragment)
        // The refused exchange cost nothing.
        assertEquals(before - 1500, serverMoney())
        // the rewards screen's backpack button
        tapGoods(page, 407)
        tapIn<GoldCoinExchangeDialog>(activity, R.id.textExchange)
        waitUntil { shown(activity) is GetRewardsFragment }
        (shown(activity) as GetRewardsFragment).binding.rewardIconTwo.performClick()
        waitUntil { shown(activity) is MyBackpackFragment }
        // 1500 for 408 plus 2000 for 407.
        assertEquals(before - 3500, serverMoney())
    }

    @Test
    fun tooFewCoinsLeadToTheLuckTab() {
        val activity = startWithAds()
        val page = goodsPage(activity, 3)
        val before = serverMoney()
        // No coins are earned here, so the balance left by earlier tests must stay below 405's
        // price; price!! throws if the item has no price.
        assertTrue(money(activity) < item(page, 405).price!!)
        luckTabOpens(activity) {
            tapGoods(page, 405)
            tapIn<GoldCoinExchangeDialog>(activity, R.id.textExchange)
            tapIn<GoldCoinInsufficientDialog>(activity, R.id.textExchange)
        }
        // Both dialogs were passed without any charge.
        assertEquals(before, serverMoney())
    }

    /** Taps to wish for goods [id]: the video plays, then the wish is sent; answers the consolation gold shown. */
    private fun wishThroughVideo(activity: MainActivity, id: Int, tap: () -> Unit): Int {
        val before = wishes(id)
        tap()
        // Any showing dialog that is not a MessageDialog is taken to be the video.
        val video = { ShadowDialog.getShownDialogs().any { it !is MessageDialog && it.isShowing } }
        waitUntil(done = video)
        // One second of app time later the video is still up and the server has no new wish, so
        // the wish is sent only after playback.
        idle(1000)
        assertTrue(video())
        assertEquals("no wish while the video plays", before, wishes(id))
        // Allows up to 30 s for the video to end and the wish to be sent.
        waitUntil(30) { popup<WishGoldDialog>(activity) != null }
        assertEquals(before + 1, wishes(id))
        val text = popup<WishGoldDialog>(activity)!!.findViewById<TextView>(R.id.textContent).text
        // The gold is the number before 金币安慰奖: a text holding 30金币安慰奖 yields 30, and no match
        // throws NullPointerException.
        return Regex("(\\d+)金币安慰奖").find(text)!!.groupValues[1].toInt()
    }

    @Test
    fun wishPlaysTheVideoThenWishesCloseAndContinue() {
        val activity = startWithAds()
        val page = goodsPage(activity, 3)
        val before = money(activity)
        tapGoods(page, 406)
        val gold = wishThroughVideo(activity, 406) { tapIn<WishExchangeDialog>(activity, R.id.textExchange) }
        // close adds the consolation gold
        tapIn<WishGoldDialog>(activity, R.id.imageClose)
        // A short idle lets the balance update from the closed dialog reach the screen.
        idle(200)
        assertEquals(before + gold, money(activity))
        // Reaching 1 relies on no earlier wish on 406 in this JVM.
        assertEquals(1, item(page, 406).adCount)
        // continue plays another video and wishes again
        tapGoods(page, 406)
        wishThroughVideo(activity, 406) { tapIn<WishExchangeDialog>(activity, R.id.textExchange) }
        // Continue in the gold dialog plays the next video without tapping the goods again.
        wishThroughVideo(activity, 406) { tapIn<WishGoldDialog>(activity, R.id.imageContinue) }
        // Three wishes in this test: two through the exchange dialog and one through continue.
        assertEquals(3, item(page, 406).adCount)
    }

    @Test
    fun theFourthWishOnOneItemIsRefused() {
        // Three wishes are sent straight to the server before the app starts, bringing 409 to its
        // limit.
        repeat(3) { api("POST", "gold/wishing", "uid" to uid(), "productId" to 409) }
        val activity = startWithAds()
        val page = goodsPage(activity, 3)
        // 409 is the ninth item, on the second page, so more must load before it can be tapped.
        page.binding.refreshLayout.autoLoadMore()
        waitUntil { adapter(page).data.size == 9 }
        tapGoods(page, 409)
        tapIn<WishExchangeDialog>(activity, R.id.textExchange)
        waitUntil(30) { "许愿次数以达到上限，不能再继续许愿喔～" in messages() }
        // No gold popup appears and the server still holds 3, so the refusal sent no wish.
        assertNull(popup<WishGoldDialog>(activity))
        assertEquals(3, wishes(409))
    }

    @Test
    fun aVideoErrorShowsTheFailureAndSendsNoWish() {
        val activity = startWithAds()
        // Tab 0 is typeId 1, where goods 102 sits.
        val page = goodsPage(activity, 0)
        val config = AdConfigManager.getConfig()
        // JSONObject.get throws if a key is absent, so both keys must exist in the live config.
        val saved = listOf("cache", "shipin-xuyuan").associateWith { config.get(it) }
        // no cached videos, and a slot whose only network refuses its code id
        config.put("cache", JSONObject().put("status", 0))
        config.put("shipin-xuyuan", JSONObject("""{"status": 1, "platform": [
            {"name": "toutiao", "status": 1, "gailv": 1, "adId": ["no-such-id"]}]}"""))
        try {
            tapGoods(page, 102)
            tapIn<WishExchangeDialog>(activity, R.id.textExchange)
            waitUntil(30) { "广告加载失败" in messages() }
        } finally {
            // Restored in finally even if the wait times out, so later tests in the same sandbox
            // see the original slots.
            saved.forEach { (k, v) -> config.put(k, v) }
        }
        assertNull(popup<WishGoldDialog>(activity))
        // Goods 102 had no wish before this test and none was sent.
        assertEquals(0, wishes(102))
    }
}
