/*
 * Runs the IDE stub with a link file already holding text and checks that it then holds only a
 * join link the local lobby server answers 200 for.
 */
package com.intellij.cwm

import com.intellij.idea.main
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class JoinLinkTest {
    @Test
    fun `an existing link file is replaced by a join link the lobby server knows`() {
        val server = lobbyserver.start(0)
        val linkFile = Files.createTempFile("join-link", ".txt")
        Files.writeString(linkFile, "an old link")
        System.setProperty("com.intellij.cwm.lobbyServer", "http://localhost:${server.address.port}")
        System.setProperty("com.intellij.cwm.headless.joinLinkFile", linkFile.toString())

        main()

        // Parsing the whole file as one URL fails if the old text is left in front.
        val joinLink = URL(Files.readString(linkFile))
        assertEquals(200, (joinLink.openConnection() as HttpURLConnection).responseCode)
        server.stop(0)
    }
}
