/*
 * Drives the app's start flow under Robolectric: the agreement dialog on a first start,
 * WebViewActivity, MainActivity's navigation graph, error handling and banner, the start screen's
 * login and splash, and the home tabs. The tests share one process, so static state carries over
 * between them. Several tests therefore call adConfigStored first: it stores an ad configuration
 * and clears AdConfigManager's parsed copy by reflection, so the next read parses the stored one.
 * Each test builds its own activities and waits on visible effects such as started intents,
 * dialogs, toasts, view children and LiveEventBus posts.
 */
package com.galdavik.pifu

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import adserver.AdServer
import app.ad.config.AdConfigManager
import app.common.ui.widget.dialog.MessageDialog
import app.extension.dataStore
import app.util.AppContext
import com.galdavik.skin.ui.activity.MainActivity
import com.galdavik.skin.ui.activity.WebViewActivity
import com.galdavik.skin.ui.activity.WelcomeActivity
import com.galdavik.skin.ui.dialog.UserAgreementDialog
import com.galdavik.skin.ui.fragment.GameSkinFragment
import com.galdavik.skin.ui.fragment.HomeFragment
import com.galdavik.skin.ui.vm.ClockInVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.obnevex.jetpackmvvm.network.manager.NetworkReceiver
import com.obnevex.jetpackmvvm.network.manager.NetworkStateManager
import com.pelvonia.ad.tools.SpManager
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.json.JSONObject
import java.net.InetAddress
import java.net.ServerSocket

/** Agreement, WebViewActivity, the main shell, the start screen, the home tabs. */
class StartTest : AppTest() {

    /**
     * A getter rather than a stored value, so every use reads the application Robolectric set up
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Looks for the agreement among the decor view's direct children only, because it is a View
     * attached to the window; returns null while it has not been added yet.
     */
    private fun agreement(activity: Activity): UserAgreementDialog? {
        val decor = activity.window.decorView as ViewGroup
        // firstOrNull picks the first match if several were attached and gives null if none are.
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<UserAgreementDialog>().firstOrNull()
    }

    /** The ad layer parses its config once per process; tests share one process. */
    private val parsedAdConfig = AdConfigManager::class.java.getDeclaredField("config").apply { isAccessible = true }

    /** As after an earlier start: the ad server's config is stored and the ad SDKs are set up from it. */
    private fun adConfigStored() {
        // Reads the server's ad_config.json from AdServer's classpath; the !! fails the test at
        // once if the resource is absent.
        val served = JSONObject(AdServer::class.java.getResource("ad_config.json")!!.readText())
        // Only the "new_adInfo" object is saved, as a string, the way a stored configuration looks
        // after an earlier start.
        AdConfigManager.saveConfig(served.getJSONObject("new_adInfo").toString())
        // The field is static, hence the null receiver; clearing it makes the next parse use the
        // string just saved rather than a configuration parsed earlier in the process.
        parsedAdConfig.set(null, null)
        AdConfigManager.initAdSdks()
    }

    /**
     * Shows the first-start path (dialog, back swallowed, links, accept, SDK init, MainActivity),
     * then a second WelcomeActivity that goes straight to MainActivity.
     */
    @Test
    fun agreementOnFirstStartThenSkipped() {
        // App.onCreate: Koin, AppContext, Umeng pre-init with the manifest's channel; the app's resources
        assertEquals(app, AppContext.getInstance())
        assertEquals("official", UMConfigure.sChannel)
        assertEquals("GameSkin", app.getString(R.string.app_name))
        // edit is a suspend call, so runBlocking waits until the DataStore is empty and
        // WelcomeActivity finds no earlier acceptance.
        runBlocking { app.dataStore.edit { it.clear() } }   // a fresh install
        // Resetting the flag means the getInitStatus assertion further down can only pass if
        // accepting the agreement initialises Umeng during this test.
        UMConfigure.isInit = false
        var initSdk = 0
        // observeForever needs no lifecycle owner; the counter shows how many "initSdk" posts the
        // accept button causes.
        LiveEventBus.get<Any>("initSdk").observeForever { initSdk++ }

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The dialog is attached after setup returns, so the test polls for it instead of looking
        // once.
        waitUntil { agreement(welcome) != null }
        val dialog = agreement(welcome)!!
        // A full back press, down then up, must leave the dialog attached and the activity
        // running.
        welcome.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        welcome.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertNotNull(agreement(welcome))
        assertFalse(welcome.isFinishing)
        // Only the listener's presence is checked, because clicking it would end the test process.
        assertTrue(dialog.findViewById<View>(R.id.textExit)!!.hasOnClickListeners())   // disagree: exitProcess, not called here

        // the two links open WebViewActivity with their pages
        val text = dialog.findViewById<TextView>(R.id.textContent)!!.text as Spanned
        // Each clickable span in the agreement text is clicked in turn, with the dialog passed as
        // the clicked view.
        val urls = text.getSpans(0, text.length, ClickableSpan::class.java).map {
            it.onClick(dialog)
            // nextStartedActivity takes the oldest queued intent off the queue, so each span's
            // intent is read exactly once.
            shadowOf(welcome).nextStartedActivity.let { i ->
                assertEquals(WebViewActivity::class.java.name, i.component!!.className)
                i.getStringExtra("webUrl")
            }
        }
        // Two distinct URLs means the links open different pages; two spans with the same URL
        // would give a set of size 1.
        assertEquals(2, urls.toSet().size)

        dialog.findViewById<View>(R.id.textConfirm)!!.performClick()
        // The activity finishes only after the accept work completes, so the test waits for it.
        waitUntil { welcome.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        // Exactly one "initSdk" post: a second would run SDK init twice.
        assertEquals(1, initSdk)
        assertTrue(UMConfigure.getInitStatus())

        // a later start skips the dialog
        val later = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The DataStore now holds the acceptance, so the new activity finishes without attaching a
        // dialog.
        waitUntil { later.isFinishing }
        assertNull(agreement(later))
        assertEquals(MainActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
    }

    @Test
    fun webViewLoadsUrlAndBackFinishes() {
        val url = "http://docs.app.example/ad/dc55c54becc0423f9acc1be1f3f0405b"
        val intent = Intent(app, WebViewActivity::class.java).putExtra("webUrl", url)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // ShadowWebView records the last URL passed to loadUrl, which proves the "webUrl" extra
        // reached the WebView.
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        web.findViewById<View>(R.id.imageBack)!!.performClick()
        // No waiting is needed: the back button finishes the activity synchronously within
        // performClick.
        assertTrue(web.isFinishing)
    }

    @Test
    fun mainShellShowsGraphErrorsAndBanner() {
        // The banner part of this test needs a parsed ad configuration.
        adConfigStored()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main.get()
        // The host's graph is navigation_game_skin, and its start destination is the start screen,
        // gameSkinFragment.
        assertEquals(R.id.navigation_game_skin, navHost(activity).navController.graph.id)
        assertEquals(R.id.gameSkinFragment, destination(activity))

        // an unknown error in the view model: error dialog, and the throwable listener's toast
        activity.viewModel.launch { throw IllegalStateException("boom") }
        // Idling 100 ms gives the failing coroutine and the error handling it posts to the main
        // looper time to run.
        idle(100)
        // The cast fails the test if the latest dialog is of another type.
        val dialog = ShadowDialog.getLatestDialog() as MessageDialog
        assertTrue(dialog.isShowing)
        assertEquals("好像出现了一点问题，日志正在上传中", ShadowToast.getTextOfLatestToast())

        // "refreshBannerAd" loads the banner, here while the start screen still shows
        val banner = activity.mDataBinding.constraintBannerAd
        // Before the event the banner container is empty, so any child afterwards comes from the
        // "refreshBannerAd" load.
        assertEquals(0, banner.childCount)
        LiveEventBus.get<Any>("refreshBannerAd").post(null)
        waitUntil { banner.childCount > 0 }
        // Loading the banner does not move navigation away from the start screen.
        assertEquals(R.id.gameSkinFragment, destination(activity))

        // a fragment observes the network state too: each owner registers and unregisters its own receiver
        shown(activity)!!.lifecycle.addObserver(NetworkStateManager.instance)
        // A lambda, so each call recounts; only NetworkReceiver registrations are counted.
        val receivers = { shadowOf(app).registeredReceivers.count { it.broadcastReceiver is NetworkReceiver } }
        // Two registrations: the activity's and the fragment's.
        assertEquals(2, receivers())
        main.pause()
        // Pausing the activity pauses its fragment as well, and both receivers are unregistered.
        assertEquals(0, receivers())
        main.resume()
        // On resume both owners register again, so there is no leftover or missing receiver.
        assertEquals(2, receivers())
    }

    @Test
    fun startScreenLogsInShowsSplashAndReachesHome() {
        adConfigStored()
        // Registrations from earlier tests remain on the shared server, so only those past this
        // count belong to this start.
        val registered = adServer.registrations().size
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val start = shown(activity) as GameSkinFragment
        // the splash ad goes into the screen's root once login, clock-in and product names are in
        waitUntil { start.binding.rootLayout.childCount > 2 }
        val uid = start.viewModel.userInfo.value!!.uid
        // single() fails if this start registered zero times or more than once.
        val registration = adServer.registrations().drop(registered).single()
        // The registration carries the logged-in uid, as a string, and the channel.
        assertEquals(uid.toString(), registration["extra_uid"])
        assertEquals("official", registration["channel"])
        // getViewModel resolves ClockInVM for the activity through Koin; a non-null value means
        // clock-in data arrived.
        assertNotNull(activity.getViewModel<ClockInVM>().clockInData.value)
        val names = start.viewModel.goodsNameList.value!!
        // The broadcast text must contain at least one of the product names that were loaded.
        assertTrue(names.any { start.viewModel.broadcastMessage.value!!.contains(it) })
        // After the splash, the start screen navigates on to homeFragment by itself.
        waitUntil { destination(activity) == R.id.homeFragment }
    }

    @Test
    fun loginFailureShowsItsMessage() {
        // Binding port 0 takes a free loopback port; use closes the socket at once, so connections
        // to that port are refused.
        val closed = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        // skin.api.url now names the closed port, so the login request cannot connect.
        System.setProperty("skin.api.url", "http://${InetAddress.getLoopbackAddress().hostAddress}:$closed/")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // The connection failure ends in this exact toast text, and the app stays on the start
        // screen instead of going to home.
        assertEquals("403  服务器拒绝了请求", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.gameSkinFragment, destination(activity))
    }

    @Test
    fun noSplashAdStillReachesHome() {
        // no ad config has arrived yet (as on a first start), so there is no splash ad
        val config = parsedAdConfig.get(null)
        // The previous flag value is kept for restoring; with the flag set and the parsed config
        // cleared, the start runs as if no config had arrived.
        val requesting = AdConfigManager.getRequestingFlag().getAndSet(true)
        parsedAdConfig.set(null, null)
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val root = (shown(activity) as GameSkinFragment).binding.rootLayout
            var splash = false
            // The splash flag is set across every poll, because a splash could appear and go away
            // again before home is reached.
            waitUntil {
                splash = splash || root.childCount > 2
                destination(activity) == R.id.homeFragment
            }
            assertFalse(splash)
        } finally {
            // The finally block restores both, so later tests in this shared process see the
            // earlier config and flag even when an assertion fails.
            parsedAdConfig.set(null, config)
            AdConfigManager.getRequestingFlag().set(requesting)
        }
    }

    @Test
    fun homeTabsSwitchAskForInterstitialsAndSwallowBack() {
        adConfigStored()
        var bannerRefresh = 0
        // Counts "refreshBannerAd" posts; starting MainActivity must cause at least one.
        LiveEventBus.get<Any>("refreshBannerAd").observeForever { bannerRefresh++ }
        val activity = startMain()
        assertTrue(bannerRefresh > 0)
        val home = shown(activity) as HomeFragment
        // every draw shows (the server's x_screen_config gives 30 %); ChapingManager takes one ask per 1.5 s
        SpManager.putInt("chaping_gailv", 100)
        // Each bottom-navigation item is paired with the ViewPager page it must select: luck gives
        // page 1, my gives page 2.
        for ((item, page) in listOf(R.id.luck to 1, R.id.my to 2)) {
            // The dialog count is taken before the click, so the wait below needs a newly shown
            // dialog.
            val shown = ShadowDialog.getShownDialogs().size
            activity.window.decorView.findViewById<View>(item)!!.performClick()
            assertEquals(page, home.binding.viewPager.currentItem)
            waitUntil { ShadowDialog.getShownDialogs().size > shown }   // the ad stand-ins show full-screen dialogs
            // The pause keeps the next tab's request for an interstitial outside ChapingManager's
            // 1.5 s window, so it is not dropped.
            Thread.sleep(1500)
        }
        // Sent from page 2, the event must switch to page 1 and also set the bottom navigation's
        // selection.
        LiveEventBus.get<Any>("openHomeLuckDrawFragment").post(null)
        idle(100)
        assertEquals(1, home.binding.viewPager.currentItem)
        assertEquals(R.id.luck, home.binding.bottomNavigation.selectedItemId)

        // Back on the home screen is consumed: navigation stays on homeFragment and the activity
        // keeps running.
        activity.onBackPressedDispatcher.onBackPressed()
        idle(100)
        assertEquals(R.id.homeFragment, destination(activity))
        assertFalse(activity.isFinishing)
    }
}
