/*
 * Drives CacheManager's fill-rate gate for one id in rounds of three recorded requests, then
 * checks whether the fills recorded in that round keep the id requestable.
 */
package com.pelvonia.ad.manager

import android.app.Application
import app.util.AppContext
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Per-day fill-rate gate of the tiered caches: after `count` requests with <= `low` fills an id is out for the day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FillRateThrottleTest {

    @Before
    fun setUp() = AppContext.init(RuntimeEnvironment.getApplication())

    /**
     * Asks about id p1 with count 3 and low 1, the numbers round() is built on.
     */
    private fun canRequest() = CacheManager.isCanRequsetFenceng("chaping", "gdt", "p1", 3, 1)

    /**
     * Each of the three requests must still be allowed before it is recorded as type 1, and fills
     * then follow as type 2; round(1) leaves one fill, at the floor of low 1.
     */
    private fun round(fills: Int) {
        repeat(3) {
            assertTrue(canRequest())
            CacheManager.updateCacheInfoFenceng("chaping", 1, "gdt", "p1")
        }
        repeat(fills) { CacheManager.updateCacheInfoFenceng("chaping", 2, "gdt", "p1") }
    }

    @Test
    fun idWithTooFewFillsIsBlockedForTheRestOfTheDay() {
        round(fills = 1)
        assertFalse(canRequest())
        // The second refusal shows that asking again does not reopen the id.
        assertFalse(canRequest())
    }

    @Test
    fun idAboveTheFloorStartsAFreshRound() {
        round(fills = 2)
        // Two fills for three requests is above low 1, so the id stays open; round(0) then gives 0
        // fills and closes it.
        assertTrue(canRequest())
        round(fills = 0)
        assertFalse(canRequest())
    }
}
