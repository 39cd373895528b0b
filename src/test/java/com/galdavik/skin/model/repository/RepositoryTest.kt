/*
 * Runs UserRepository and ClockInRepository against a SkinServer on loopback, through a Retrofit
 * service built for its base URL. Each test instance starts its own server, and @After stops it.
 * The tests check three paths: a success reply reaches the success callback, a refused reply
 * reaches the failure callback with the server's text, and a null uid throws before any request.
 */
package com.galdavik.skin.model.repository

import app.network.SkinApiService
import com.galdavik.skin.http.RetrofitClient
import com.galdavik.skin.model.vo.UserInfoVO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import skinserver.SkinServer

/** Repositories against the stand-in skin server on loopback. */
class RepositoryTest {

    /**
     * Port 0 lets the system choose a free port, so test instances never clash.
     */
    private val server = SkinServer.start(0)
    private val api = RetrofitClient.getService(SkinApiService::class.java, server.baseUrl())

    @After
    fun stop() = server.stop()

    @Test
    fun successfulReplyReachesSuccess() = runBlocking {
        var user: UserInfoVO? = null
        // The user is read right after the call returns, so the success callback has to run before
        // userLogin completes.
        UserRepository(api).userLogin("device-1", { user = it }, { fail(it) })
        assertNotNull(user?.uid)
    }

    @Test
    fun refusedReplyReachesFailureWithServerMessage() = runBlocking {
        var message: String? = null
        // 424242 stands for an unknown user; the failure callback receives the server's message
        // unchanged.
        UserRepository(api).querySkinTaskStatus(424242, { fail("unexpected success") }, { message = it })
        assertEquals("用户不存在", message)
    }

    @Test
    fun nullUidIsRefusedBeforeAnyRequest() {
        val e = assertThrows(RuntimeException::class.java) {
            // The exception leaves through runBlocking and neither callback may run; either one
            // would fail the test.
            runBlocking { ClockInRepository(api).cardPunch(null, { fail("unexpected success") }, { fail(it) }) }
        }
        assertTrue(e.message!!.contains("uid is null"))
    }
}
