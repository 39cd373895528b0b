/*
 * Base class for end-to-end app tests. Before each test it points the app at the shared local skin
 * and ad servers and grants the phone-state permission; after each test it stops Koin. Its helpers
 * step Robolectric's paused main looper in 100 ms slices while sleeping briefly in real time, so
 * answers produced on the servers' threads reach the app. Other helpers read the nav host's
 * current destination and fragment.
 */
package com.galdavik.pifu

import android.Manifest
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import adserver.AdServer
import com.galdavik.skin.ui.activity.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import skinserver.SkinServer
import java.time.Duration

/**
 * Runs the app as App starts it, against the skin-server and ad-server stand-ins on loopback.
 * The servers live as long as the test JVM, so their users and balances carry over between tests.
 * The instrumented package (none such exists) only gives app tests a sandbox of their own: the ad layer keeps
 * the configuration it parsed in statics for the sandbox's life, and unit tests (AdPickTest) store another one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.galdavik.pifu.apptest"])
abstract class AppTest {

    companion object {
        /**
         * Port 0 lets the system pick a free port, which baseUrl then reports. lazy starts each
         * server only on first use.
         */
        val skinServer: SkinServer by lazy { SkinServer.start(0) }
        val adServer: AdServer by lazy { AdServer.start(0) }
    }

    @Before
    fun pointAtStandIns() {
        // Set before any activity is built in the test, so both addresses are in place before the
        // app starts.
        System.setProperty("skin.api.url", skinServer.baseUrl())
        System.setProperty("ad.server.url", adServer.baseUrl())
        // a person answers the phone-state permission request with "allow"
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    }

    @After
    fun stopApp() {
        // Koin holds one global context; stopping it lets the next test's app start Koin again.
        stopKoin()
    }

    /** Runs the main looper forward while the stand-ins answer on their own threads, until [done]. */
    fun waitUntil(seconds: Long = 15, done: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(seconds).toNanos()
        while (!done()) {
            // Once the deadline passes, check throws IllegalStateException with the message "timed
            // out".
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Lets [millis] of app time pass (animations, ad delays), serving the stand-ins' answers. */
    fun idle(millis: Long) {
        // Steps are whole 100 ms slices: idle(250) runs two slices (200 ms), and anything under
        // 100 runs none.
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Starts MainActivity as WelcomeActivity does after the agreement, and waits for the home screen. */
    fun startMain(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // setup() takes the activity through create, start, resume and visible, but the home
        // destination may only arrive with later looper work.
        waitUntil { destination(activity) == R.id.homeFragment }
        return activity
    }

    fun navHost(activity: MainActivity): NavHostFragment =
        activity.supportFragmentManager.findFragmentById(R.id.host_fragment) as NavHostFragment

    fun destination(activity: MainActivity): Int? = navHost(activity).navController.currentDestination?.id

    /** The fragment on screen in the nav host. */
    fun shown(activity: MainActivity): Fragment? = navHost(activity).childFragmentManager.primaryNavigationFragment
}
