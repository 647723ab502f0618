/*
 * Points the lobby server at "/nowhere", so the POST goes to "/nowhere/lobby", a path the local
 * server has no handler for, and the non-200 answer must surface from get as an
 * ExecutionException.
 */
package com.intellij.cwm

import com.intellij.cwm.license.LobbyService
import com.intellij.openapi.project.Project
import java.util.concurrent.ExecutionException
import kotlin.test.Test
import kotlin.test.assertFailsWith

class LobbyServiceTest {
    @Test
    fun `createLobby completes exceptionally when the server answers other than 200`() {
        val server = lobbyserver.start(0)
        System.setProperty("com.intellij.cwm.lobbyServer", "http://localhost:${server.address.port}/nowhere")

        val lobby = LobbyService.getInstance(Project()).createLobby()

        assertFailsWith<ExecutionException> { lobby.toCompletableFuture().get() }
        server.stop(0)
    }
}
