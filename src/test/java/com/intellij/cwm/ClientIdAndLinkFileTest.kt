/*
 * Runs the IDE stub against a local lobby server with a preferred client id and a join-link file
 * but no session code, and expects no session recorded and no link file written.
 */
package com.intellij.cwm

import com.intellij.idea.main
import java.nio.file.Files
import kotlin.io.path.exists
import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ClientIdAndLinkFileTest {
    @Test
    fun `both a client id and a link file give no session and no file`() {
        // Port 0 lets the system pick a free port.
        val server = lobbyserver.start(0)
        val linkFile = Files.createTempDirectory("cwm").resolve("join-link.txt")
        System.setProperty("com.intellij.cwm.lobbyServer", "http://localhost:${server.address.port}")
        System.setProperty("com.intellij.cwm.headless.preferredClientId", "7")
        System.setProperty("com.intellij.cwm.headless.joinLinkFile", linkFile.toString())

        main()

        assertTrue(lobbyserver.sessions.isEmpty())
        assertFalse(linkFile.exists())
        server.stop(0)
    }
}
