/*
 * Checks the pages reached from the my page (backpack, settings, exchange details) and the splash
 * shown on return from the background, each test on a new MainActivity from launch. Server state
 * is set directly through api: own exchanges a product for the user, drawing the lottery between
 * tries while coins are short, and owned reads back the names the server lists. The backpack
 * checks compare those server lists with what the card pages' adapters hold and what their first
 * row shows, waiting throughout because loading is asynchronous.
 */
package com.galdavik.pifu

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.view.View
import android.widget.TextView
import app.ui.adapter.GameCardAdapter
import com.galdavik.skin.ui.activity.MainActivity
import com.galdavik.skin.ui.activity.WebViewActivity
import com.galdavik.skin.ui.fragment.BackpackCardFragment
import com.galdavik.skin.ui.fragment.ExchangeDetailsFragment
import com.galdavik.skin.ui.fragment.HomeFragment
import com.galdavik.skin.ui.fragment.HomeMyFragment
import com.galdavik.skin.ui.fragment.MyBackpackFragment
import com.galdavik.skin.ui.fragment.SetUpFragment
import com.galdavik.skin.ui.vm.GameSkinVM
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.constant.RefreshState
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Backpack, settings, exchange details and the splash on return, from the "my" page. */
class PackTest : AppTest() {

    /**
     * Runs MainActivity through setup and returns the controller, so tests can recreate, pause or
     * restart it; it returns only at the home destination.
     */
    private fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { c ->
            waitUntil { destination(c.get()) == R.id.homeFragment }
        }

    /**
     * Casts the shown screen, so it throws unless home is displayed.
     */
    private fun home(activity: MainActivity) = shown(activity) as HomeFragment

    /** Taps the "my" tab, then the entry [id] of the my page, and waits for the page [T]. */
    private inline fun <reified T> tapMy(activity: MainActivity, id: Int): T {
        // Selecting the my item opens the my tab; the wait needs its view so the entry can be
        // found and tapped.
        home(activity).binding.bottomNavigation.selectedItemId = R.id.my
        waitUntil { home(activity).childFragmentManager.fragments.any { it is HomeMyFragment && it.view != null } }
        val my = home(activity).childFragmentManager.fragments.first { it is HomeMyFragment } as HomeMyFragment
        my.binding.root.findViewById<View>(id).performClick()
        waitUntil { shown(activity) is T }
        return shown(activity) as T
    }

    /**
     * The uid the app logged in with, read from its GameSkinVM; it throws if login has not
     * finished.
     */
    private fun uid(activity: MainActivity) = activity.getViewModel<GameSkinVM>().userInfo.value!!.uid!!

    private val http = OkHttpClient()

    /** Calls the skin server's API; a body makes it a POST. */
    private fun api(path: String, body: String? = null): JsonObject {
        val request = Request.Builder().url(skinServer.baseUrl() + "api/v1/skin/" + path)
        // Without a body the request stays a GET.
        if (body != null) request.post(body.toRequestBody("application/json".toMediaType()))
        // use closes the response after the body is read.
        return http.newCall(request.build()).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** The user exchanges [productId] on the server, drawing the lottery until the coins suffice. */
    private fun own(uid: Int, productId: Int) {
        // Retries the exchange while the server answers with the coin-shortage message, drawing
        // the lottery between tries; any other answer ends the loop.
        while (api("user/productExchange", """{"uid":$uid,"productId":$productId,"typeId":0}""")["msg"].asString == "金币不足")
            api("gold/lottery", """{"uid":$uid}""")
    }

    /** Names of the user's cards of [typeId] on the server, newest first. */
    private fun owned(uid: Int, typeId: Int, pageSize: Int = 8) =
        api("user/product?uid=$uid&current=1&pageSize=$pageSize&typeId=$typeId")["data"].asJsonObject["list"].asJsonArray
            .map { it.asJsonObject["name"].asString }

    private fun card(pack: MyBackpackFragment, position: Int): BackpackCardFragment {
        // ViewPager2's fragment adapter tags each page f plus its position, so page 0 is f0; waits
        // until that page has a view.
        waitUntil { (pack.childFragmentManager.findFragmentByTag("f$position") as BackpackCardFragment?)?.view != null }
        return pack.childFragmentManager.findFragmentByTag("f$position") as BackpackCardFragment
    }

    /** The names the card page's list holds; the first one is checked on screen too. */
    private fun names(card: BackpackCardFragment): List<String> {
        // Returns the adapter's names only when the first row on screen shows the first name, so a
        // list loaded but not yet drawn reads as empty and callers keep waiting.
        val names = (card.binding.recyclerView.adapter as GameCardAdapter).data.map { it.name.toString() }
        val first = card.binding.recyclerView.getChildAt(0)?.findViewById<TextView>(R.id.name)?.text?.toString()
        return if (first == names.firstOrNull()) names else emptyList()
    }

    /**
     * The all page (type 0) is loaded when it matches the server's first page of eight.
     */
    private fun loaded(card: BackpackCardFragment, uid: Int) = names(card) == owned(uid, 0)

    @Test
    fun backpackShowsOwnedCardsPerTypeRefreshesAndLoadsMore() {
        val activity = launch().get()
        val uid = uid(activity)
        assertTrue("type 3 is the empty one here", owned(uid, 3).isEmpty())
        // Eight cards fill exactly the first page of eight, so one more card later gives load-more
        // a second page.
        listOf(101, 103, 201, 203, 204, 401, 403, 404).forEach { own(uid, it) }
        val pack = tapMy<MyBackpackFragment>(activity, R.id.imageView73)
        val all = card(pack, 0)
        waitUntil { loaded(all, uid) }
        assertEquals(listOf("全部", "英雄皮肤", "武器皮肤", "坐骑皮肤", "头像框"),
            (0 until pack.binding.tabs.tabCount).map { pack.binding.tabs.getTabAt(it)!!.text })
        // The backpack's balance text must match the balance in the view model.
        assertEquals(activity.getViewModel<GameSkinVM>().userInfo.value!!.money.toString(),
            pack.binding.root.findViewById<TextView>(R.id.moneyText).text)

        // refresh: the card owned since shows first; load more: the second page follows
        own(uid, 105)
        // After the refresh the newest card must lead the list.
        all.binding.refreshLayout.autoRefresh()
        waitUntil { names(all).firstOrNull() == "暗夜行者" }
        // a load-more the server answers too late fails; the next one asks for the same page
        synchronized(skinServer) {
            all.binding.refreshLayout.autoLoadMore()
            waitUntil(25) { all.binding.refreshLayout.state == RefreshState.None }
        }
        // The retry must bring the second page: with 9 cards owned the list holds 9; with more
        // than 16 it stops at 16.
        all.binding.refreshLayout.autoLoadMore()
        val total = owned(uid, 0, 100).size
        waitUntil { all.binding.recyclerView.adapter!!.itemCount == minOf(total, 16) }

        // a type with no cards shows the empty state
        pack.binding.tabs.getTabAt(3)!!.select()
        val empty = card(pack, 3)
        waitUntil { empty.loadService.loadLayout.findViewById<TextView>(R.id.textState)?.text == activity.getString(R.string.state_empty) }
        // refreshed, still empty: the refresh ends
        empty.binding.refreshLayout.autoRefresh()
        waitUntil { empty.binding.refreshLayout.state == RefreshState.None }

        // the gold icon's dialog returns and opens the luck tab
        pack.binding.imageBottom.performClick()
        activity.window.decorView.findViewById<View>(R.id.textExchange).performClick()
        waitUntil { shown(activity) is HomeFragment && home(activity).binding.viewPager.currentItem == 1 }
    }

    @Test
    fun backpackSurvivesRecreationAndBackPops() {
        val main = launch()
        val uid = uid(main.get())
        own(uid, 401)
        tapMy<MyBackpackFragment>(main.get(), R.id.imageView73)
        // recreate rebuilds the activity through the same controller, so get below returns the new
        // instance.
        main.recreate()
        val activity = main.get()
        waitUntil { shown(activity) is MyBackpackFragment }
        val pack = shown(activity) as MyBackpackFragment
        // The restored backpack must reload its list and rebuild all five tabs.
        waitUntil { loaded(card(pack, 0), uid) && pack.binding.tabs.tabCount == 5 }
        pack.binding.imageForward.performClick()
        waitUntil { shown(activity) is HomeFragment }
    }

    @Test
    fun settingsOpenTheAgreementAndPrivacyPagesShowTheVersionAndPop() {
        val activity = launch().get()
        val setUp = tapMy<SetUpFragment>(activity, R.id.imageView75)
        // The version text is panelOne's second child.
        assertEquals("v1.0.0", (setUp.binding.panelOne.getChildAt(1) as TextView).text)
        for ((panel, page) in listOf(setUp.binding.panelTwo to "a30dc8ebfa4240049a4da2a74fc5223d",
                setUp.binding.panelThree to "dc55c54becc0423f9acc1be1f3f0405b")) {
            panel.performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            // trim lets whitespace around the extra pass.
            assertEquals("http://docs.example/ad/$page", intent.getStringExtra("webUrl")!!.trim())
        }
        setUp.binding.iconOne.performClick()
        waitUntil { shown(activity) is HomeFragment }
    }

    @Test
    fun exchangeDetailsOpenFromTheMyPageAndPop() {
        val activity = launch().get()
        val details = tapMy<ExchangeDetailsFragment>(activity, R.id.imageView71)
        details.binding.root.findViewById<View>(R.id.imageView82).performClick()
        waitUntil { shown(activity) is HomeFragment }
    }

    @Test
    fun splashShowsOnReturnFromTheBackgroundAndPopsItself() {
        // Posted before launch, as the luck and my-page tests do before starting the activity.
        LiveEventBus.get<Any>("initSdk").post(null)
        val main = launch()
        val activity = main.get()
        val am = shadowOf(activity.getSystemService(ActivityManager::class.java))
        // Makes Robolectric's ActivityManager report this process with the given importance:
        // cached before the stop, foreground before the restart.
        fun importance(value: Int) = am.setProcesses(listOf(RunningAppProcessInfo().apply {
            processName = activity.packageName
            importance = value
        }))
        // a splash without an ad pops at once, so the destinations are recorded as they pass
        val seen = mutableListOf<Int>()
        // Records every destination, since a splash with no ad is gone before a poll could see it.
        navHost(activity).navController.addOnDestinationChangedListener { _, d, _ -> seen += d.id }
        importance(RunningAppProcessInfo.IMPORTANCE_CACHED)
        main.pause().stop()
        importance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        main.restart().resume()
        // The last two destinations must be the splash then home, so the splash was shown and
        // popped itself.
        waitUntil { seen.takeLast(2) == listOf(R.id.splashAdFragment, R.id.homeFragment) && shown(activity) is HomeFragment }
    }
}
