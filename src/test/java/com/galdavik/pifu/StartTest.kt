package com.galdavik.pifu

import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun startScreenLogsInAndReachesHome() {
        val activity = startMain()
        assertEquals(R.id.homeFragment, destination(activity))
    }
}
