/*
 * Exercises the my page, the clock-in choice and the clock-in screen against the skin server,
 * calling that server directly over HTTP both to set up state and to check results. Before each
 * test, newDayWithCard moves the server's clock forward a day, logs in to learn this device's uid
 * and receives card 1, so daily counters start at zero and clock-in has a card. api attaches that
 * uid to every request, so it must run after the setup's login. Screens are reached through bus
 * events and taps, and every step waits for the fragment or text it expects before asserting.
 */
package com.galdavik.pifu

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.ad.config.AdConfigManager
import app.util.DeviceInfo
import com.pelvonia.ad.tools.SpManager
import com.galdavik.skin.ui.activity.MainActivity
import com.galdavik.skin.ui.activity.WebViewActivity
import com.galdavik.skin.ui.fragment.ClockInChoiceFragment
import com.galdavik.skin.ui.fragment.ClockInFragment
import com.galdavik.skin.ui.fragment.HomeFragment
import com.galdavik.skin.ui.fragment.HomeMyFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jeremyliao.liveeventbus.LiveEventBus
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Clock
import java.time.Duration

/** My page, clock-in choice and clock-in, each test on a new server day. */
class MyPageTest : AppTest() {

    /**
     * One client for every direct server call in these tests.
     */
    private val http = OkHttpClient()
    /**
     * Zero until newDayWithCard logs in; api sends it with every call.
     */
    private var uid = 0

    /** The skin server's answer to [path] for this device's user; POSTs send their arguments in the query. */
    private fun api(method: String, path: String): JsonObject {
        // OkHttp requires a body for POST, so an empty one is sent; GET takes none.
        val body = if (method == "POST") ByteArray(0).toRequestBody() else null
        // Joins uid with & or ? depending on whether the path already has a query:
        // card/receive?cardId=1 with uid 7 becomes card/receive?cardId=1&uid=7.
        val url = skinServer.baseUrl() + "api/v1/skin/" + path + (if ('?' in path) "&" else "?") + "uid=$uid"
        // use closes the response once the body is read, even when parsing throws.
        http.newCall(Request.Builder().url(url).method(method, body).build()).execute().use {
            return JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }

    /**
     * Throws when the answer has no data object.
     */
    private fun data(path: String) = api("GET", path)["data"].asJsonObject
    /**
     * Logs in with the same device id the app uses, so the test and the app act on one user.
     */
    private fun login() = api("POST", "user/login?deviceId=" + DeviceInfo.getPhoneId())["data"].asJsonObject
    private fun money() = login()["money"].asInt
    private fun repeatPost(times: Int, path: String) = repeat(times) { api("POST", path) }
    /**
     * Offsets from the server's current clock, so calls accumulate: three calls put it three days
     * ahead.
     */
    private fun nextDay() = skinServer.setClock(Clock.offset(skinServer.clock(), Duration.ofDays(1)))

    @Before
    fun newDayWithCard() {
        // The day moves first, so the card received below and the task counters belong to the new
        // day.
        nextDay()
        uid = login()["uid"].asInt
        api("POST", "card/receive?cardId=1")
    }

    private fun openMy(): Pair<MainActivity, HomeMyFragment> {
        LiveEventBus.get<Any>("initSdk").post(null)
        val activity = startMain()
        waitUntil { AdConfigManager.getConfig() != null }
        LiveEventBus.get<Any>("openHomeMy").post(null)
        // Returns only once the my page has loaded its task status.
        return activity to my(activity)
    }

    private fun my(activity: MainActivity): HomeMyFragment {
        var f: HomeMyFragment? = null
        // Looks the fragment up again on every poll, so one that appears after the first poll is
        // still found, and requires it to be resumed with its task status loaded.
        waitUntil {
            f = shown(activity)?.childFragmentManager?.fragments?.filterIsInstance<HomeMyFragment>()?.firstOrNull { it.isResumed }
            f?.viewModel?.skinTaskStatus?.value != null
        }
        return f!!
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun Fragment.tap(id: Int) = requireView().findViewById<View>(id).performClick()
    private fun popupTap(activity: MainActivity, id: Int) = activity.window.decorView.findViewById<View>(id).performClick()
    private inline fun <reified T : Fragment> screen(activity: MainActivity): T {
        // reified T makes the is check possible; the screen must also be resumed before it is
        // returned.
        waitUntil { shown(activity) is T && shown(activity)!!.isResumed }
        return shown(activity) as T
    }

    /** Reward videos of [slot] played to their end: the ad layer's show counts of the slot's ad ids. */
    private fun videosPlayed(slot: String): Int {
        // The slot's platform list comes from the loaded ad config, so this throws if the slot is
        // missing from it.
        val platforms = AdConfigManager.getConfig().getJSONObject(slot).getJSONArray("platform")
        // Sums over every platform and every ad id of the slot the count stored under
        // show_ad_num_<name>_<id>, taking the text after the first dash: a stored value ending in
        // -3 adds 3, and a missing key reads -0 and adds 0.
        return (0 until platforms.length()).map { platforms.getJSONObject(it) }.sumOf { p ->
            val ids = p.getJSONArray("adId")
            (0 until ids.length()).sumOf { SpManager.getString("show_ad_num_${p.getString("name")}_${ids.getString(it)}", "-0").substringAfter('-').toInt() }
        }
    }

    /** Screens on the nav host's back stack. */
    private fun depth(activity: MainActivity) = navHost(activity).childFragmentManager.backStackEntryCount

    private fun back(activity: MainActivity) {
        // Presses back through the dispatcher and waits until the nav controller is on the home
        // destination again.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { destination(activity) == R.id.homeFragment }
    }

    @Test
    fun adTaskPlaysVideoThenPaysAndStopsAtTenADay() {
        // Nine ad tasks done on the server leave one to reach the daily cap of ten.
        repeatPost(9, "gold/task?type=adTask")
        val (_, f) = openMy()
        assertTrue(f.text(R.id.textView26).startsWith("零氪玩家"))
        assertEquals("9/10", f.text(R.id.textView30))
        val money = money()
        val videos = videosPlayed("shipin-chuangyishipin")

        // One tap must play exactly one video of the slot and pay 100 coins, shown both on the
        // server and in textView27.
        f.tap(R.id.imageView66)
        waitUntil { f.text(R.id.textView30) == "10/10" }
        assertEquals(10, data("task/query")["adTask"].asInt)
        assertEquals(money + 100, money())
        assertEquals("${money + 100}", f.text(R.id.textView27))
        assertEquals(videos + 1, videosPlayed("shipin-chuangyishipin"))

        // At the cap the tap only shows a message; after the wait no further video has played and
        // the balance still holds the single payment.
        f.tap(R.id.imageView66)
        assertEquals("已完成奖励，不可重复完成", ShadowToast.getTextOfLatestToast())
        idle(3000)
        assertEquals(videos + 1, videosPlayed("shipin-chuangyishipin"))
        assertEquals(money + 100, money())
    }

    @Test
    fun cardTaskClaimedAtTenThenAlreadyClaimedAndClockInBlocked() {
        // Ten punches complete today's card task before the page opens.
        repeatPost(10, "card/punch")
        val (activity, f) = openMy()
        assertEquals("10/10", f.text(R.id.textView32))
        val money = money()

        f.tap(R.id.imageView68)
        waitUntil { f.text(R.id.textView32) == "已领取" }
        // Once claimed, the server reports the card task as -1.
        assertEquals(-1, data("task/query")["cardTask"].asInt)
        assertEquals(money + 500, money())
        assertEquals("${money + 500}", f.text(R.id.textView27))

        // A second claim only shows a message and stays on the home destination.
        f.tap(R.id.imageView68)
        assertEquals("已领取该奖励，不可重复领取", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.homeFragment, destination(activity))

        // Clock-in then refuses to punch, and the server's adCount stays at 10.
        f.tap(R.id.imageView69)
        screen<ClockInFragment>(activity).tap(R.id.textSignIn)
        assertEquals("今天打卡任务已完成", ShadowToast.getTextOfLatestToast())
        assertEquals(10, data("card/query")["adCount"].asInt)
    }

    @Test
    fun entriesAndGoldDialogOpenTheirScreens() {
        // Changes the card on the server first, the same change that, in
        // signInPlaysVideoAndPunchesThenChangeCardReturnsToChoice, leaves cardId 0 and leads to
        // the choice screen.
        api("POST", "card/change")
        val (activity, f) = openMy()
        // The home pager whose page index the gold dialog and imageView72 are checked against.
        val pager = shown(activity)!!.requireView().findViewById<ViewPager2>(R.id.viewPager2)

        f.tap(R.id.imageView70)
        // Robolectric records the started intent instead of running WebViewActivity.
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("webUrl")!!.startsWith("http"))

        f.tap(R.id.imageView99)
        // The gold dialog's exchange button must switch the home pager to page 1.
        popupTap(activity, R.id.textExchange)
        waitUntil { pager.currentItem == 1 }
        // The my page is opened again, since the exchange left it for pager page 1.
        LiveEventBus.get<Any>("openHomeMy").post(null)
        my(activity).tap(R.id.imageView72)
        waitUntil { pager.currentItem == 1 }

        for ((entry, target) in listOf(R.id.imageView69 to R.id.clockInChoiceFragment, R.id.imageView71 to R.id.exchangeDetailsFragment,
                R.id.imageView73 to R.id.myBackpackFragment, R.id.imageView75 to R.id.setUpFragment)) {
            LiveEventBus.get<Any>("openHomeMy").post(null)
            my(activity).tap(entry)
            // Each entry must reach its destination with a resumed screen other than home before
            // back returns home for the next round.
            waitUntil { destination(activity) == target && shown(activity) !is HomeFragment && shown(activity)!!.isResumed }
            back(activity)
        }
    }

    @Test
    fun choiceClaimsCardOnServerThenClockIn() {
        api("POST", "card/change")
        val (activity, f) = openMy()
        // Back stack size at home, compared later to show which screens are stacked above it.
        val home = depth(activity)
        f.tap(R.id.imageView68) // card task not done: to clock-in, which starts with the choice
        val choice = screen<ClockInChoiceFragment>(activity)

        // Picks and claims a card; the server then records cardId 2.
        choice.binding.clockInChoiceImage5.performClick()
        choice.binding.clockInChoiceImage25.performClick()
        screen<ClockInFragment>(activity)
        assertEquals(2, data("card/query")["cardId"].asInt)
        assertEquals(home + 1, depth(activity)) // clock-in only, no choice below it
        back(activity)
    }

    @Test
    fun signInPlaysVideoAndPunchesThenChangeCardReturnsToChoice() {
        val (activity, f) = openMy()
        val home = depth(activity)
        f.tap(R.id.imageView69)
        val clockIn = screen<ClockInFragment>(activity)
        // A fresh server day starts the progress at 0/10.
        assertEquals("今日进度 0/10", clockIn.text(R.id.textToday))
        val videos = videosPlayed("shipin-dakaqiandao")

        // One sign-in must play one video of the clock-in slot and add one punch on the server.
        clockIn.tap(R.id.textSignIn)
        waitUntil { clockIn.text(R.id.textToday) == "今日进度 1/10" }
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, data("card/query")["adCount"].asInt)
        assertEquals(videos + 1, videosPlayed("shipin-dakaqiandao"))

        clockIn.tap(R.id.textChange)
        // Confirming the change through the popup's exit button clears the server's card to 0 and
        // replaces clock-in with the choice.
        popupTap(activity, R.id.textExit)
        screen<ClockInChoiceFragment>(activity)
        assertEquals(0, data("card/query")["cardId"].asInt)
        assertEquals(home + 1, depth(activity)) // the choice only, no clock-in below it
        back(activity)
    }

    @Test
    fun clockInOpenedAgainAfterPunchGetsNoSecondResult() {
        val (activity, f) = openMy()
        f.tap(R.id.imageView69)
        val clockIn = screen<ClockInFragment>(activity)
        clockIn.tap(R.id.textSignIn)
        waitUntil { clockIn.text(R.id.textToday) == "今日进度 1/10" }
        back(activity)
        // Toast count after the punch, so reopening clock-in is shown to add no new toast.
        val toasts = ShadowToast.shownToastCount()

        my(activity).tap(R.id.imageView69)
        assertEquals("今日进度 1/10", screen<ClockInFragment>(activity).text(R.id.textToday))
        idle(1000)
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun daySevenPaysBonusShowsSuccessThenBlocks() {
        // Six days of ten punches, moving the clock after each, then nine on the seventh, so the
        // next sign-in reads 6/7 and then completes day seven.
        repeat(6) { repeatPost(10, "card/punch"); nextDay() }
        repeatPost(9, "card/punch")
        val (activity, f) = openMy()
        f.tap(R.id.imageView69)
        val clockIn = screen<ClockInFragment>(activity)
        assertEquals("已打卡 6/7 天", clockIn.text(R.id.textDays))
        val money = money()

        // The punch that completes day seven pays a 3000 bonus, on the server and in moneyText.
        clockIn.tap(R.id.textSignIn)
        waitUntil { clockIn.text(R.id.textDays) == "已打卡 7/7 天" }
        assertEquals(money + 3000, money())
        assertEquals("${money + 3000}", clockIn.text(R.id.moneyText))
        // The latest dialog must be the success message, found by its full text exactly once.
        val success = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(success.isShowing)
        val texts = arrayListOf<View>()
        success.window!!.decorView.findViewsWithText(texts, "打卡任务已完成，获得金币3000", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, texts.size)

        clockIn.tap(R.id.textSignIn)
        assertEquals("打卡已完成，不能再次打卡", ShadowToast.getTextOfLatestToast())
        // leaving within the message's 1.5 s closes it with the screen
        activity.onBackPressedDispatcher.onBackPressed()
        // A null view means the screen's view was destroyed; the success dialog must have closed
        // with it.
        waitUntil { clockIn.view == null }
        assertFalse(success.isShowing)
    }
}
