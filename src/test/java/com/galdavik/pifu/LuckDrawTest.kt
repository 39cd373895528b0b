/*
 * Drives the luck-draw tab of the main activity in Robolectric against the test's skin server,
 * checking the screen, the view model and the server's balance together. Every test calls openLuck
 * first, because it assigns activity and luck, which all other helpers read. A draw is a tap on
 * imageView17 followed by drawAfterVideo, which waits for the reward ad, then for the result
 * popup, and returns the prize the view model holds. Balance checks compare the on-screen coins
 * from money with the server's from serverMoney, so both must agree after every credit.
 */
package com.galdavik.pifu

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.SoundPool
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ad.config.AdConfigManager
import app.constant.RewardMapping
import app.network.SkinApiService
import app.util.DeviceInfo
import com.galdavik.skin.ui.activity.MainActivity
import com.galdavik.skin.ui.fragment.HomeLuckDrawFragment
import com.galdavik.skin.ui.vm.SoundViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class LuckDrawTest : AppTest() {

    private lateinit var activity: MainActivity
    private lateinit var luck: HomeLuckDrawFragment
    /**
     * A 1×1 bitmap that framesUntil draws the decor view into on each poll; only the act of
     * drawing matters, never its pixels.
     */
    private val frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    /** Starts MainActivity as WelcomeActivity leaves the app after the agreement, and opens the luck tab. */
    private fun openLuck() {
        // Posted before startMain, and the next wait holds the tab switch back until
        // AdConfigManager returns a config.
        LiveEventBus.get<Any>("initSdk").post(null)
        activity = startMain()
        waitUntil { AdConfigManager.getConfig() != null }
        LiveEventBus.get<Any>("openHomeLuckDrawFragment").post(null)
        waitUntil { luckTab()?.isResumed == true }
        // luck is assigned only once the fragment is resumed, so later reads of its binding and
        // view model see a created view.
        luck = luckTab()!!
        idle(1000)
        // The pause and this wait let any ad from the tab switch close before a test taps, so
        // adOnScreen in drawAfterVideo sees only the draw's own video.
        waitUntil { !adOnScreen() } // the interstitial a tab switch may show
    }

    /**
     * Null until the shown screen's child fragments include a HomeLuckDrawFragment; the !! on
     * shown requires some screen to be displayed already.
     */
    private fun luckTab() = shown(activity)!!.childFragmentManager.fragments.filterIsInstance<HomeLuckDrawFragment>().firstOrNull()

    /** waitUntil while the screen draws its frames, as a device does (MotionLayout moves as it is drawn). */
    private fun framesUntil(done: () -> Boolean) = waitUntil(30) { activity.window.decorView.draw(Canvas(frame)); done() }

    /** A full-screen ad stand-in (its "AD" placeholder) is up. */
    private fun adOnScreen() = ShadowDialog.getShownDialogs().any { d ->
        d.isShowing && ArrayList<View>().also { d.window!!.decorView.findViewsWithText(it, "AD", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
    }

    /**
     * Parses the balance text as an Int, so any non-numeric text throws.
     */
    private fun money() = luck.binding.root.findViewById<TextView>(R.id.moneyText)!!.text.toString().toInt()

    private fun serverMoney() = runBlocking {
        // Logs in again with this device's id through the app's own API service and blocks for the
        // reply, giving the server's balance after all credits so far.
        get<SkinApiService>(SkinApiService::class.java).login(mapOf("deviceId" to DeviceInfo.getPhoneId())).data!!.money!!
    }

    /** A view of the XPopup shown over the activity. */
    private fun popup(id: Int): View? = activity.window.decorView.findViewById(id)

    /** After a tap that plays the reward video: nothing is drawn while it plays; then the result dialog. */
    private fun drawAfterVideo(): Int {
        val before = money()
        framesUntil { adOnScreen() }
        // The balance must not move while the video plays; the credit comes only with the result.
        assertEquals(before, money())
        // textDouble exists only once the result popup is attached to the decor view, so its
        // appearance marks the end of the spin.
        framesUntil { popup(R.id.textDouble) != null }
        return luck.viewModel.goldResult.value!!
    }

    @Test
    fun drawPlaysTheVideoSpinsToTheServersPrizeAndCreditsIt() {
        openLuck()
        // Set once the prize list scrolls downward at any point in the test; asserted at the end.
        var scrolled = false
        luck.binding.luckDrawList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) { scrolled = scrolled || dy > 0 }
        })
        val before = money()
        luck.binding.imageView17.performClick()
        val prize = drawAfterVideo()
        // Turns the prize amount into a wheel slot; a prize the mapping lacks fails here through
        // !!.
        val index = RewardMapping.amountToIndex[prize]!!
        assertEquals(index, luck.viewModel.currentPrizeIndex.value)
        // Highlights in slot order: index 0 is imageView30, index 2 is imageView35; exactly the
        // entry at index must be visible after the spin.
        val highlights = listOf(R.id.imageView30, R.id.imageView31, R.id.imageView35, R.id.imageView36,
            R.id.imageView34, R.id.imageView33, R.id.imageView32, R.id.imageView29)
        assertEquals(listOf(highlights[index]), highlights.filter { luck.binding.root.findViewById<View>(it)!!.visibility == View.VISIBLE })
        // With a balance of 500 and a prize of 88, the screen and the popup's balance text must
        // both read 588.
        assertEquals(before + prize, money())
        assertEquals("$prize", (popup(R.id.textView45) as TextView).text)
        assertEquals("${before + prize}", (popup(R.id.textGoldCoinBalance) as TextView).text)

        // "continue": the coins fly, then the next draw starts with its own video
        popup(R.id.textContinue)!!.performClick()
        val second = drawAfterVideo()
        assertEquals(before + prize + second, money())
        // After the second credit the server must equal the screen, so neither draw was lost or
        // counted twice.
        assertEquals(serverMoney(), money())

        popup(R.id.imageView90)!!.performClick()
        // Closing the popup must remove it and hide the motion layer without starting another
        // draw.
        framesUntil { popup(R.id.textDouble) == null && luck.binding.motionRoot.visibility == View.INVISIBLE }
        assertFalse(adOnScreen())
        assertTrue(scrolled)
        // Reads SoundViewModel's private soundPool by reflection from the activity-scoped view
        // model, then asks its Robolectric shadow which raw resources were played.
        val sounds = shadowOf(SoundViewModel::class.java.getDeclaredField("soundPool").apply { isAccessible = true }
            .get(ViewModelProvider(activity)[SoundViewModel::class.java]) as SoundPool)
        assertTrue(sounds.wasResourcePlayed(R.raw.luck_draw2)) // the wheel's ticks
        assertTrue(sounds.wasResourcePlayed(R.raw.gold))       // the coins' flight
    }

    @Test
    fun doubleCreditsThePrizeOnce() {
        openLuck()
        val before = money()
        luck.binding.imageView17.performClick()
        val prize = drawAfterVideo()
        // Doubling plays a second video; the wait then covers the credit and the motion layer
        // being hidden again.
        popup(R.id.textDouble)!!.performClick()
        framesUntil { adOnScreen() }
        framesUntil { money() != before + prize && luck.binding.motionRoot.visibility == View.INVISIBLE }
        idle(1000)
        assertFalse(adOnScreen()) // no further draw
        // With 500 before and a prize of 88, the balance ends at 676: once for the draw, once for
        // the double.
        assertEquals(before + 2 * prize, money())
        assertEquals(money(), serverMoney())
    }

    @Test
    fun aPrizeTheWheelLacksGivesTheMessageAndNoSpin() {
        openLuck()
        // The next prize is an amount with no wheel slot, so a message is shown instead of a spin.
        skinServer.nextPrize(123)
        luck.binding.imageView17.performClick()
        waitUntil { ShadowToast.showedToast("没有找到对应奖励") }
        idle(1000)
        assertFalse(luck.viewModel.running)
        assertNull(popup(R.id.textDouble))
    }

    @Test
    fun aVideoErrorDrawsNothing() {
        openLuck()
        val before = serverMoney()
        val config = AdConfigManager.getConfig()
        // remove returns the slot's entry so the finally block can put it back into the same
        // config object the app reads.
        val slot = config.remove("shipin-zhuanpanchoujiang") // an ad configuration without the wheel's slot
        try {
            luck.binding.imageView17.performClick()
            waitUntil { ShadowToast.showedToast("广告加载失败") }
        } finally {
            // Restored even if the wait fails, so later tests still find the wheel's slot.
            config.put("shipin-zhuanpanchoujiang", slot)
        }
        idle(1000)
        assertNull(luck.viewModel.goldResult.value)
        // No prize is recorded and the server balance is unchanged, so a failed video neither
        // draws nor credits.
        assertEquals(before, serverMoney())
    }
}
