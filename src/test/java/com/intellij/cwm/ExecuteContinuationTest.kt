/*
 * Checks that resuming an ExecuteContinuation runs the startup activity for its project: with a
 * join-link file set, a link from the local lobby server must appear in that file.
 */
package com.intellij.cwm

import com.intellij.cwm.coroutines.CodeWithMeStartupActivity
import com.intellij.cwm.coroutines.ExecuteContinuation
import com.intellij.openapi.project.Project
import java.nio.file.Files
import kotlin.coroutines.suspendCoroutine
import kotlin.test.Test
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

class ExecuteContinuationTest {
    @Test
    fun `resuming the continuation runs execute for its project`() {
        val server = lobbyserver.start(0)
        val linkFile = Files.createTempDirectory("join-link").resolve("link.txt")
        System.setProperty("com.intellij.cwm.lobbyServer", "http://localhost:${server.address.port}")
        System.setProperty("com.intellij.cwm.headless.joinLinkFile", linkFile.toString())

        runBlocking {
            suspendCoroutine<Any?> { ExecuteContinuation(CodeWithMeStartupActivity(), Project(), it).resumeWith(Result.success(null)) }
        }

        // Only the start is compared, since the stub lobby server ends each link with a random
        // lobby id after "/join/".
        assertTrue(Files.readString(linkFile).startsWith("http://localhost:${server.address.port}"))
        server.stop(0)
    }
}
