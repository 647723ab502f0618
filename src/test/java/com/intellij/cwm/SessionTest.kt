/*
 * Runs the IDE stub with a preferred client id and a session code, and expects the local lobby
 * server to hold exactly one session: code "abc" for client 7.
 */
package com.intellij.cwm

import com.intellij.idea.main
import kotlin.test.Test
import kotlin.test.assertEquals

class SessionTest {
    @Test
    fun `a preferred client id with a code registers that session`() {
        val server = lobbyserver.start(0)
        System.setProperty("com.intellij.cwm.lobbyServer", "http://localhost:${server.address.port}")
        System.setProperty("com.intellij.cwm.headless.preferredClientId", "7")
        System.setProperty("com.intellij.cwm.headless.sessionCode", "abc")

        main()

        assertEquals(listOf("abc" to 7), lobbyserver.sessions)
        server.stop(0)
    }
}
