/*
 * Drives AdConfigManager.pickPlatformAd against one JSON config stored where the ad layer reads
 * it, and checks which platform entry and which ad ids come back. setUp resets the manager's
 * parsed statics so every test starts from CONFIG. Show counts live in SpManager, so writing a
 * dated count there changes the next pick, as the daily-cap test shows.
 */
package app.ad.config

import android.app.Application
import app.util.AppContext
import com.pelvonia.ad.OwnProcessRunner
import com.pelvonia.ad.tools.SpManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Platform pick: weights, daily show caps (show_num) and per-id limits (id_show_num). */
@RunWith(OwnProcessRunner::class)
@Config(application = Application::class)
class AdPickTest {

    /** What AdConfigManager parses once per process: cleared, so each test's config is parsed. */
    private val parsed = listOf("config", "showNumConfig").map { AdConfigManager::class.java.getDeclaredField(it).apply { isAccessible = true } }

    @Before
    fun setUp() {
        // SpManager reaches its preferences through AppContext, so this must run before the
        // putString calls below.
        AppContext.init(RuntimeEnvironment.getApplication())
        // Both fields are static, so null is passed as the receiver.
        parsed.forEach { it.set(null, null) }
        SpManager.putString("jy_ad_config", CONFIG)
        // A user registered on an earlier day: the new-user weights (new_*) are not applied.
        SpManager.putString("is_new_user", "20000101")
    }

    private fun pick(slot: String) = AdConfigManager.pickPlatformAd(slot)

    @Test
    fun pickSkipsEntriesThatCannotServeAndDrawsByWeight() {
        // 400 draws. gdt is off (status 0), kuaishou has weight 0, and mtg with dev 200 is left
        // out while toutiao with dev 100 stays. That leaves toutiao and gdt2 at weights 1 and 3.
        val counts = (1..400).groupingBy { pick("kaiping")!!.name }.eachCount()
        assertEquals(setOf("toutiao", "gdt2"), counts.keys)
        // 3/4 of 400 is 300; the range 240..360 allows ±60 for chance.
        assertTrue("gdt2 has 3 of 4 weight: ${counts["gdt2"]}", counts["gdt2"]!! in 240..360)
    }

    @Test
    fun dailyShowCapRemovesThePlatformUntilTheDayChanges() {
        assertEquals("gdt", pick("chaping")!!.name)
        AdConfigManager.recordShowNum("chaping", "gdt", "g1")
        AdConfigManager.recordShowNum("chaping", "gdt", "g1")
        // show_num caps gdt on chaping at 2, and with its only platform capped the slot yields
        // null.
        assertNull(pick("chaping"))
        // A count of 9 dated on an earlier day no longer counts against today's cap.
        SpManager.putString("show_ad_num_gdt_g1", "20000101-9")
        assertEquals("gdt", pick("chaping")!!.name)
    }

    @Test
    fun perIdLimitDropsTheIdThatReachedItsCount() {
        val entity = pick("shipin-xuyuan")!!
        assertEquals(listOf("k1", "k2"), entity.adId)
        // k1's id_show_num count is 1, so one recorded show uses it up.
        AdConfigManager.updateLimitAdIdNum(entity, "shipin-xuyuan", "k1")
        assertEquals(listOf("k2"), pick("shipin-xuyuan")!!.adId)
    }

    @Test
    fun idPickNeverTakesAZeroWeightId() {
        val entity = pick("shipin-dakaqiandao")!!
        // b's weight is 0 and id_show_num_gailv is 100, so all 50 reads must give a.
        repeat(50) { assertEquals("a", entity.idShowNumId) }
    }

    companion object {
        private const val CONFIG = """{
          "show_num": [{"name": "gdt", "type": "chaping", "num": 2}],
          "kaiping": {"status": 1, "platform": [
            {"name": "gdt", "status": 0, "gailv": 5, "adId": ["x"]},
            {"name": "kuaishou", "status": 1, "gailv": 0, "adId": ["x"]},
            {"name": "mtg", "status": 1, "gailv": 5, "dev": 200, "adId": ["x"]},
            {"name": "toutiao", "status": 1, "gailv": 1, "dev": 100, "adId": ["t1"]},
            {"name": "gdt2", "status": 1, "gailv": 3, "adId": ["d1"]}]},
          "chaping": {"status": 1, "platform": [{"name": "gdt", "status": 1, "gailv": 1, "adId": ["g1"]}]},
          "shipin-xuyuan": {"status": 1, "platform": [{"name": "kuaishou", "status": 1, "gailv": 1,
            "adId": ["k1", "k2"], "id_show_num": [{"adId": "k1", "num": 1, "weight": 1}]}]},
          "shipin-dakaqiandao": {"status": 1, "platform": [{"name": "kuaishou", "status": 1, "gailv": 1,
            "adId": ["a", "b"], "id_show_num_gailv": 100,
            "id_show_num": [{"adId": "a", "num": 9, "weight": 1}, {"adId": "b", "num": 9, "weight": 0}]}]}
        }"""
    }
}
