/*
 * Checks the ordering rules behind the tiered ad caches. AdPriceBean.sortByPrice reorders the list
 * in place, and each cache's selector returns the very entry object it chose.
 */
package app.cache

import android.app.Application
import app.ad.banner.cache.BannerCacheEntry
import app.ad.banner.cache.BannerCacheManager
import app.ad.reward.cache.RewardAdCache
import app.ad.reward.cache.RewardVideoCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Tiered caches: ids are requested highest price first, and the best-priced, soonest-expiring entry is shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TierOrderTest {

    @Test
    fun idsSortByPriceDescendingKeepingTies() {
        val beans = listOf(3 to "a", 5 to "b", 5 to "c", 1 to "d").map { (p, id) ->
            AdPriceBean().apply { price = p; this.id = id }
        }.toMutableList()
        AdPriceBean.sortByPrice(beans)
        // Prices 3, 5, 5, 1 give b, c, a, d: descending order, with the tied b and c kept in input
        // order.
        assertEquals(listOf("b", "c", "a", "d"), beans.map { it.id })
    }

    @Test
    fun bestEntryIsHighestPriceThenEarliestExpiry() {
        val banners = listOf(5 to 100L, 8 to 200L, 8 to 150L).map { (price, exp) ->
            BannerCacheEntry().apply { this.price = price; expireTime = exp }
        }
        // Two banners tie at price 8, so expiry 150 beats 200.
        assertSame(banners[2], BannerCacheManager.selectBest(banners))

        val rewards = listOf(8 to 100L, 9 to 300L, 2 to 50L).map { (price, exp) ->
            RewardAdCache().apply { this.price = price; expireTime = exp }
        }
        // Price 9 wins despite having the latest expiry, 300; expiry only breaks ties.
        assertSame(rewards[1], RewardVideoCache.selectBestAd(rewards))
    }
}
