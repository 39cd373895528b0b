package com.galdavik.pifu

import android.app.Application
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The build's manifest and aapt-made resources are what Robolectric loads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildTest {

    @Test
    fun manifestAndResourcesLoad() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("com.galdavik.pifu", app.packageName)
        val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        assertEquals("official", info.metaData.getString("UMENG_CHANNEL_VALUE"))
        assertEquals("GameSkin", app.getString(R.string.app_name))
    }
}
