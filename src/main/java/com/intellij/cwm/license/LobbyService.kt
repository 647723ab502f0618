/*
 * Sends bodiless POST requests to the public lobby server the settings currently name: createLobby
 * without blocking, turning the answer's body into a URL, and createSession blocking until the
 * answer comes. Both build requests through post, which reads the configuration anew on each call,
 * and both pass answers through checked, which throws unless the status is 200.
 */
package com.intellij.cwm.license

import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.CompletionStage

// The client of the lobby server of the current public configuration.
class LobbyService {
    private val client = HttpClient.newHttpClient()

    /**
     * A non-200 answer, or a body that is no URL, completes the stage exceptionally; a non-public
     * configuration throws from this call itself.
     */
    fun createLobby(): CompletionStage<URL> =
        client.sendAsync(post("/lobby"), HttpResponse.BodyHandlers.ofString()).thenApply { URL(checked(it)) }

    fun createSession(code: String, preferredClientId: Int) {
        val query = "?code=${URLEncoder.encode(code, Charsets.UTF_8)}&clientId=$preferredClientId"
        checked(client.send(post("/session$query"), HttpResponse.BodyHandlers.ofString()))
    }

    private fun post(path: String): HttpRequest {
        val config = service<CodeWithMeSystemSettings>().currentConfig.value
        check(config is LobbyServerConfiguration.Public) { "No public lobby server is configured: $config" }
        val uri = URI(config.url.serverURL.toString().trimEnd('/') + path)
        return HttpRequest.newBuilder(uri).POST(HttpRequest.BodyPublishers.noBody()).build()
    }

    private fun checked(response: HttpResponse<String>): String {
        check(response.statusCode() == 200) {
            "The lobby server answered ${response.statusCode()} to ${response.request().uri()}: ${response.body()}"
        }
        return response.body()
    }

    companion object {
        fun getInstance(project: Project): LobbyService = project.getService(LobbyService::class.java)
    }
}
