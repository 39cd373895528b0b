/*
 * Runs the ad layer's jobs through their entry points: app init, tiered caches, splash, banner,
 * interstitial, big image and reward video. They run against one AdServer started lazily for the
 * class. Each @Before runs init and the after-login event, waits until a uid and a parsed
 * configuration exist, and builds a fresh activity with a FrameLayout container. Listeners write
 * into log. Tests read that log, the container's children, ShadowDialog, SpManager counters and
 * what the server recorded. The parsed configuration is a single object for the process, so
 * withConfig edits one key in place and puts it back afterwards.
 */
package com.pelvonia.ad

import adsdk.core.base.UploadManager
import adserver.AdServer
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.ad.banner.cache.BannerCacheManager
import app.ad.config.AdConfigManager
import app.ad.config.GdtInitFlag
import app.ad.config.KsInitFlag
import app.ad.config.MtgInitState
import app.ad.config.TtAdManagerHolder
import app.ad.reward.cache.RewardVideoCache
import app.ad.datu.provider.KuaishouNativeAd
import app.ad.datu.provider.MtgAdvancedNativeAd
import app.cache.AdCacheBase
import app.util.AdEventReporter
import app.util.AppUtil
import com.pelvonia.ad.b.BannerManager
import com.pelvonia.ad.c.ChapingManager
import com.pelvonia.ad.cache.c.ChapingCacheManager
import com.pelvonia.ad.cache.d.DatuCacheManager
import com.pelvonia.ad.d.DatuManager
import com.pelvonia.ad.s.SplashManager
import com.pelvonia.ad.tools.SpManager
import com.pelvonia.ad.video.VideoManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/**
 * The ad jobs from their entry points against the ad-server and SDK stand-ins. The ad layer keeps
 * process-wide state in statics (the configuration fetched once, init flags, the start event), so
 * this class runs in a process of its own and appInitRegistersFetchesConfigurationAndReports, whose
 * name sorts first, runs first in it.
 */
@RunWith(OwnProcessRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AdJobsTest {
    /**
     * Set in startApp; JUnit makes a new instance per test, so every test gets its own activity,
     * container and empty log.
     */
    private lateinit var activity: AppCompatActivity
    private lateinit var container: FrameLayout
    private val log = mutableListOf<String>()
    /**
     * Today's date as yyyyMMdd, the part before "-" in the show_ad_num_ values, which read as
     * date, "-", count.
     */
    private val today = SimpleDateFormat("yyyyMMdd").format(Date())

    /** Idles the main looper until [done]; HTTP answers arrive on OkHttp threads meanwhile. */
    private fun await(what: String, done: () -> Boolean) {
        // A 10-second wall-clock limit; check throws an IllegalStateException that includes the
        // log at that moment.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; log=$log" }
            // Advancing the paused main looper by 50 ms runs delayed posts, and the short sleep
            // lets OkHttp threads deliver answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /**
     * Moves the main looper's clock forward by ms, running everything due within that time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun startApp() {
        // The server's base URL goes into ad.server.url before any ad code runs in this test.
        System.setProperty("ad.server.url", server.baseUrl())
        AmJyManager.init() // App's "initSdk" observer (called here without Bugly and Umeng, which reach for their servers)
        AmJyManager.afterLoginEvent("7", "official") // GameSkinFragment, once the user is known
        // In later tests of the process both conditions already hold from the first run, so this
        // wait returns at once.
        await("registration and configuration") {
            SpManager.getString("uid", "") != "" && AdConfigManager.getConfig() != null
        }
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A generated id, because SplashManager is given the container's id as well as the view.
        container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
    }

    @After
    fun stopApp() = stopKoin()

    private fun config() = AdConfigManager.getConfig()

    /** Runs [block] with [key] of the parsed ad configuration replaced (the app parses it once per process). */
    private fun withConfig(key: String, value: Any, block: () -> Unit) {
        // JSONObject.get throws if the key is missing, so only keys already in the configuration
        // can be swapped.
        val saved = config().get(key)
        config().put(key, value)
        try {
            block()
        } finally {
            // Restored in finally, so a failing block does not leak its value into later tests.
            config().put(key, saved)
        }
    }

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }
    private fun JSONArray.strings() = (0 until length()).map { getString(it) }

    /** The tier ids the configuration's cache section gives for an ad type. */
    private fun cacheIds(type: String) = config().getJSONObject("cache").getJSONArray("configs").objects()
        .flatMap { it.getJSONArray("ads").objects() }.filter { it.getString("type") == type }
        .flatMap { ad -> ad.getJSONArray("ids").objects().map { it.getString("id") } }.toSet()

    /**
     * Maps each platform name of a slot to its adId list, e.g. {"toutiao": ["x"]}; if a name
     * appears twice, associate keeps the later list.
     */
    private fun slotIds(slot: String) = config().getJSONObject(slot).getJSONArray("platform").objects()
        .associate { it.getString("name") to it.getJSONArray("adId").strings() }

    private fun videoListener() = object : VideoManager.VideoListener {
        override fun onAdShow() { log += "show" }
        override fun onAdClicked() {}
        override fun onClose() { log += "close" }
        override fun onError() { log += "error" }
        override fun adInfo(name: String, adId: String) { log += "info $name $adId" }
    }

    /**
     * Listener calls go into log in the order they happen; the splash tests compare that order.
     */
    private fun splash() = SplashManager.loadAd(activity, container, container.id, object : SplashManager.SplashListener {
        override fun onAdShow() { log += "show" }
        override fun onClose() { log += "close" }
        override fun adInfo(platform: String, adId: String) { log += "info $platform $adId" }
        override fun onNoAd() { log += "noad" }
        override fun onError(msg: String) { log += "error" }
        override fun onAdClicked() {}
    })

    @Test
    fun appInitRegistersFetchesConfigurationAndReports() {
        assertEquals("100001", SpManager.getString("uid", ""))
        assertEquals(30, SpManager.getInt("chaping_gailv", -1)) // x_screen_config
        assertEquals(2000L, SpManager.getLong("chaping_delay", -1))
        assertTrue(TtAdManagerHolder.initialized && GdtInitFlag.initialized && KsInitFlag.initialized)
        await("MTG init") { MtgInitState.initialized }
        await("activation") { server.activations().isNotEmpty() }
        val activation = server.activations().single()
        assertEquals("100001", activation["uid"])
        val serverTime = (activation["timestamp"] as Number).toLong()
        // The activation timestamp is in seconds and must be within 30 s of the local clock.
        assertTrue("timestamp $serverTime", Math.abs(System.currentTimeMillis() / 1000 - serverTime) < 30)
        assertEquals(listOf("start"), server.events().map { it["ad_action"] })
        assertTrue(UploadManager.flushCount > 0)

        // bury_data rq=1 sends "request" at once; "play" has no flag and stays local
        AdEventReporter.reportAdEvent("request", "", "20401", "gdt")
        AdEventReporter.reportAdEvent("play", "", "20401", "gdt")
        await("request event") { server.events().size == 2 }
        // The extra idle gives a "play" upload time to arrive if one were sent, so a count of two
        // shows it stayed local.
        idle(200)
        assertEquals(listOf("start", "request"), server.events().map { it["ad_action"] })
    }

    /** Today's count of tiered-cache requests for one id (CacheManager's per-day counters). */
    private fun requests(type: String, network: String, id: String) =
        JSONObject(SpManager.getString("fc$type${AppUtil.getCurrentDate()}$network$id", "{}")).optInt("request")

    @Test
    fun bannerCacheRetriesAFailedIdAndRunsAgainAfterAFinishingActivity() {
        // Two tiers for toutiao banners: id "x" first, then "10262"; request_num 3 bounds how
        // often a refused id is asked for in one run.
        val cache = JSONObject("""{"status": 1, "request_num": 3, "request_next": 1, "configs": [{"name": "toutiao", "num": 1, "ads":
            [{"type": "banner", "ids": [{"id": "x", "price": 300, "low": 1, "count": 10}, {"id": "10262", "price": 100, "low": 1, "count": 10}]}]}]}""")
        val banners = BannerCacheManager.getInstance()
        // The activity is finished before it is passed in, so its cache run meets a finishing
        // activity.
        val finishing = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { finish() }
        withConfig("cache", cache) {
            banners.startBannerCache(activity)
            // Waits until the second id holds a loaded banner (status 1), which happens only after
            // "x" has been given up.
            await("next id cached") { banners.items.any { it.label == "10262" && it.banners.orEmpty().any { b -> b.status == 1 } } }
            assertEquals(3, requests("banner", "toutiao", "x")) // the SDK refuses "x" request_num times
            banners.startBannerCache(finishing)
            banners.startBannerCache(activity)
            // The count going from 3 to 7 shows the later runs asked for "x" again instead of
            // skipping it after its earlier refusals.
            await("refused id tried again") { requests("banner", "toutiao", "x") == 7 }
            // Lets pending cache work settle before withConfig restores the cache section.
            idle(500)
        }
    }

    @Test
    fun cacheAdFillsTheCachesFromTheConfiguration() {
        AmJyManager.cacheAd(activity)
        val chaping = ChapingCacheManager.getInstance()
        val datu = DatuCacheManager.getInstance()
        // getCache(false) is used here to look at the cache; the datu test below uses getCache()
        // to take the best entry out.
        await("tiered caches") { chaping.getCache(false) != null && datu.getCache(false) != null }
        assertTrue((chaping.getCache(false) as AdCacheBase).adId in cacheIds("chaping"))
        assertTrue((datu.getCache(false) as AdCacheBase).adId in cacheIds("datu"))
        val banners = BannerCacheManager.getInstance().items.flatMap { it.banners.orEmpty() }.filter { it.status == 1 }
        assertTrue(banners.isNotEmpty() && banners.all { it.adId in cacheIds("banner") })
        val cache = RewardVideoCache.getInstance()
        // Reward caches of all five networks, keeping only those loaded (status 1); each must use
        // an id from the "shipin" tiers.
        val rewards = (cache.toutiaoItems.flatMap { it.toutiaoCaches.orEmpty() } + cache.gdtItems.flatMap { it.gdtCaches.orEmpty() } +
            cache.gdt2Items.flatMap { it.gdtExpressCaches.orEmpty() } + cache.kuaishouItems.flatMap { it.kuaishouCaches.orEmpty() } +
            cache.mtgItems.flatMap { it.mtgCaches.orEmpty() }).filter { it.status == 1 }
        assertTrue(rewards.isNotEmpty() && rewards.all { it.adId in cacheIds("shipin") })
    }

    @Test
    fun datuCacheServesMtgmbAdsAndPassesOverAKuaishouEntryWithoutId() {
        // The first kuaishou entry has no "id"; the mtgmb entry's id is pId and uId joined by ":".
        val cache = JSONObject("""{"status": 1, "request_num": 3, "request_next": 1, "configs": [
            {"name": "kuaishou", "num": 1, "ads": [{"type": "datu", "ids": [{"price": 300, "low": 1, "count": 10}, {"id": "40462", "price": 100, "low": 1, "count": 10}]}]},
            {"name": "mtgmb", "num": 1, "ads": [{"type": "datu", "ids": [{"id": "60461:960461", "pId": "60461", "uId": "960461", "price": 500, "low": 1, "count": 10}]}]}]}""")
        val datu = DatuCacheManager.getInstance()
        withConfig("cache", cache) {
            // The datu slot is copied through toString, so the "cache" value "kuaishou,mtgmb"
            // lives only in the copy that withConfig puts in.
            withConfig("datu", JSONObject(config().getJSONObject("datu").toString()).put("cache", "kuaishou,mtgmb")) {
                // cache is called again on every poll until the highest-priced entry, the mtgmb
                // ad, is present.
                await("mtgmb ad cached") { datu.cache(activity); datu.getCache(false) is MtgAdvancedNativeAd }
                assertTrue(datu.getCache() is MtgAdvancedNativeAd) // the best price, taken out
                // Once that ad is taken, the next cached ad is kuaishou's, from the entry with id
                // "40462", not the entry without an id.
                await("kuaishou ad of the next id") { (datu.getCache(false) as? KuaishouNativeAd)?.adId == "40462" }
            }
        }
    }

    @Test
    fun tiersTakeNewIdsOfTheSameCount() {
        // The cache section is copied through toString, so the edits below change nothing until
        // withConfig swaps the copy in.
        val cache = JSONObject(config().getJSONObject("cache").toString())
        for (ad in cache.getJSONArray("configs").objects().flatMap { it.getJSONArray("ads").objects() }) {
            if (ad.getString("type") in listOf("shipin", "datu")) {
                // Ids without pId get a "9" appended, e.g. "x" becomes "x9"; entries with pId keep
                // their ids, and no tier's count changes.
                for (id in ad.getJSONArray("ids").objects()) if (!id.has("pId")) id.put("id", id.getString("id") + "9")
            }
        }
        val rewards = RewardVideoCache.getInstance()
        val datu = DatuCacheManager.getInstance()
        // Counts loaded reward caches of four networks; mtg items are left out here.
        fun cachedRewards() = (rewards.toutiaoItems.flatMap { it.toutiaoCaches.orEmpty() } + rewards.gdtItems.flatMap { it.gdtCaches.orEmpty() } +
            rewards.gdt2Items.flatMap { it.gdtExpressCaches.orEmpty() } + rewards.kuaishouItems.flatMap { it.kuaishouCaches.orEmpty() }).filter { it.status == 1 }
        withConfig("cache", cache) {
            // Each poll refreshes both caches from the swapped configuration; it ends when every
            // loaded reward cache and the datu cache use one of the new ids.
            await("cached ads of the new ids") {
                rewards.updateFromConfig(activity)
                datu.cache(activity)
                cachedRewards().let { it.isNotEmpty() && it.all { r -> r.adId in cacheIds("shipin") } } &&
                    (datu.getCache(false) as? AdCacheBase)?.adId in cacheIds("datu")
            }
            idle(500)
        }
    }

    @Test
    fun splashShowsInTheContainerForThePickedNetworkAndCloses() {
        splash()
        await("splash close") { "close" in log }
        // The first log entry reads "info <platform> <adId>", naming the network and id the job
        // picked.
        val (platform, adId) = log.first().removePrefix("info ").split(" ")
        assertTrue("$adId of $platform", adId in slotIds("kaiping").getValue(platform))
        assertEquals(listOf("info $platform $adId", "show", "close"), log)
        // After closing, the container still holds exactly one child from the splash.
        assertEquals(1, container.childCount)
    }

    @Test
    fun slotWithStatusZeroGivesNoAd() {
        withConfig("kaiping", JSONObject(config().getJSONObject("kaiping").toString()).put("status", 0)) {
            splash()
            // Six seconds of looper time let any pending callback or timeout fire before the log
            // is read.
            idle(6000)
        }
        // Only "noad": with the slot's status 0, the job never picks a network.
        assertEquals(listOf("noad"), log)
        assertEquals(0, container.childCount)
    }

    @Test
    fun refusedLoadReportsAnErrorAndNoLaterNoAd() {
        // One toutiao platform with the non-numeric id "x", so the load is refused.
        val kaiping = JSONObject("""{"status": 1, "platform": [{"name": "toutiao", "status": 1, "gailv": 1, "adId": ["x"]}]}""")
        withConfig("kaiping", kaiping) { // the SDK refuses a code id that is not numeric
            splash()
            idle(6000)
        }
        // An error after the info entry and nothing later, not even "noad", during the six idle
        // seconds.
        assertEquals(listOf("info toutiao x", "error"), log)
    }

    @Test
    fun bannerShowsInTheContainerAndReloadsOnItsInterval() {
        BannerManager.loadAd(activity, container, object : BannerManager.BannerListener {
            override fun onAdShow() {}
            override fun onClose() {}
            override fun onAdClicked() {}
            override fun onError(msg: String) { log += "error $msg" }
            override fun adInfo(name: String, adId: String) { log += "info $name" }
        })
        await("banner") { container.childCount == 1 && container.visibility == View.VISIBLE }
        val first = container.getChildAt(0)
        // Moves looper time forward by the reload interval from the configuration, which triggers
        // a new banner load.
        idle(AdConfigManager.getReloadIntervalMillis())
        // !== compares identity: the single child must be a new view, not the first one reused.
        await("reloaded banner") { container.childCount == 1 && container.getChildAt(0) !== first }
        // One info entry per load, so exactly two loads happened.
        assertEquals(2, log.count { it.startsWith("info ") })
    }

    @Test
    fun showChapingShowsOneInterstitial() {
        SpManager.putInt("chaping_gailv", 100) // x_screen_config chance: always
        SpManager.putInt("s_chance", -1) // and no forced second show after a close
        ChapingManager.showChaping(activity, object : ChapingManager.AdListener {
            override fun onNoAd(reason: String) { log += "noad $reason" }
            override fun adInfo(platform: String, codeId: String) { log += "info $platform" }
        })
        var most = 0
        // Fifty samples 100 ms apart: at no sample may more than one dialog show, and only one
        // dialog is ever shown.
        repeat(50) {
            idle(100)
            most = maxOf(most, ShadowDialog.getShownDialogs().count { it.isShowing })
        }
        assertEquals(1, most)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun datuShowsInTheGivenContainerAndHideRemovesIt() {
        val datu = DatuManager.loadAd(activity, container, object : DatuManager.AdListener {
            override fun onNoAd(code: String) { log += "noad $code" }
            override fun adInfo(name: String, adId: String) { log += "info $name" }
        })
        // The ad is ready once the container holds a single child and is visible.
        await("big image") { container.childCount == 1 && container.visibility == View.VISIBLE }
        // hide works synchronously: no idle is needed before the container is checked.
        datu.hide()
        assertEquals(0, container.childCount)
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun rewardVideoPlaysForEachSlotAndCountsTheShow() {
        val slots = listOf("shipin-xuyuan", "shipin-zhuanpanchoujiang", "shipin-dakaqiandao", "shipin-chuangyishipin")
        for (slot in slots) {
            // Cleared for each slot, so "close" from the previous slot can't end the wait early.
            log.clear()
            VideoManager.loadAd(activity, slot, videoListener())
            await("$slot video closed") { "close" in log }
            // The first entry other than the info entries must be "show", and "close" must come
            // after it.
            assertEquals("show", log.first { !it.startsWith("info") })
            assertTrue(log.indexOf("close") > log.indexOf("show"))
        }
        // Per-id show counters in the "amjy_ad" preferences, each a string of the form date, "-",
        // count.
        val counts = activity.getSharedPreferences("amjy_ad", 0).all.filterKeys { it.startsWith("show_ad_num_") }
        // Four slots with one show each gives 4; substringAfter returns the whole string if the
        // value has no "<today>-" prefix, and toInt then fails the test.
        assertEquals(4, counts.values.sumOf { (it as String).substringAfter("$today-").toInt() })
    }

    @Test
    fun networkAtItsDailyCapIsNotPicked() {
        val slot = "shipin-xuyuan"
        // show_num gives every network 20 shows a day; all but kuaishou have had them on each id
        for ((name, ids) in slotIds(slot)) if (name != "kuaishou") ids.forEach { SpManager.putString("show_ad_num_${name}_$it", "$today-20") }
        withConfig("cache", JSONObject().put("status", 0)) { // no tiered cache: the picked network loads live
            VideoManager.loadAd(activity, slot, videoListener())
            await("video closed") { "close" in log }
        }
        val (name, adId) = log.first().removePrefix("info ").split(" ")
        assertEquals("kuaishou", name)
        // Kuaishou's counter for the id it showed starts at today with a count of 1.
        assertEquals("$today-1", SpManager.getString("show_ad_num_kuaishou_$adId", ""))
    }

    @Test
    fun loadErrorFallsBackToTheDadiNetwork() {
        // Kuaishou is picked and refuses id "0"; toutiao has status 0, so it is only reached as
        // the fallback.
        val slot = JSONObject("""{"status": 1, "platform": [
            {"name": "kuaishou", "status": 1, "gailv": 1, "adId": ["0"]},
            {"name": "toutiao", "status": 0, "gailv": 1, "adId": ["11201"]}]}""")
        withConfig("cache", JSONObject().put("status", 0)) {
            withConfig("shipin-zhuanpanchoujiang", slot) { // kuaishou refuses position 0; toutiao is dadiRewardVideoName
                VideoManager.loadAd(activity, "shipin-zhuanpanchoujiang", videoListener())
                await("video closed") { "close" in log || "error" in log }
            }
        }
        // distinct collapses repeated entries; what remains must be the fallback's info, then
        // show, then close, with no error.
        assertEquals(listOf("info toutiao 11201", "show", "close"), log.distinct())
    }

    @Test
    fun videoClosedBeforeItsRewardEndsInAnError() {
        // A single gdt id, so the video's source is known in advance.
        val slot = JSONObject("""{"status": 1, "platform": [{"name": "gdt", "status": 1, "gailv": 1, "adId": ["21109"]}]}""")
        withConfig("cache", JSONObject().put("status", 0)) {
            withConfig("shipin-xuyuan", slot) {
                VideoManager.loadAd(activity, "shipin-xuyuan", videoListener())
                await("video shown") { "show" in log }
                // The latest dialog is the video; dismissing it ends the video before the reward.
                ShadowDialog.getLatestDialog().dismiss() // closed at once, before the reward
                await("video ended") { "close" in log || "error" in log }
            }
        }
        // Closing early reports "error" instead of "close".
        assertEquals(listOf("info gdt 21109", "show", "error"), log)
    }

    @Test
    fun mtgVideoThatFailsToShowEndsInAnError() {
        // qp_gailv is filled in by format; the same mtg platform serves reward video at 0 and
        // full-screen video at 100.
        val mtg = """{"name": "mtg", "status": 1, "gailv": 1, "adId": ["51109:951109"], "mtg": [{"pId": "51109", "uId": "951109"}],
            "qp_gailv": %d, "qpAdId": ["51199:951199"], "mtg_qp": [{"pId": "51199", "uId": "951199"}]}"""
        activity.finish() // the video loads, then finds its activity gone
        withConfig("cache", JSONObject().put("status", 0)) {
            for (qp in listOf(0, 100)) { // reward video, then full-screen video
                log.clear()
                withConfig("shipin-xuyuan", JSONObject("""{"status": 1, "platform": [${mtg.format(qp)}]}""")) {
                    VideoManager.loadAd(activity, "shipin-xuyuan", videoListener())
                    await("video error") { "error" in log }
                }
                // Only "error" is logged: no info and no show, because the video can't be shown in
                // the finished activity.
                assertEquals(listOf("error"), log)
            }
        }
    }

    companion object {
        val server: AdServer by lazy { AdServer.start(0) }
    }
}
