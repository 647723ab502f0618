/*
 * Works out which lobby server is used and publishes it as a state flow. The server-type system
 * property picks disabled or enterprise. Otherwise a lobby-server system property gives a fixed
 * URL, and only without it is the stored setting under the same key, or the default, used as an
 * editable one.
 */
package com.intellij.cwm.plugin.options

import com.intellij.cwm.coroutines.CodeWithMeStartupActivity
import com.intellij.ide.util.PropertiesComponent
import java.net.URL
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CodeWithMeSystemSettings {
    /**
     * Read once when built; later property changes show only after a URL is set.
     */
    private val config = MutableStateFlow(readConfig())
    val currentConfig: StateFlow<LobbyServerConfiguration> = config

    fun setLobbyUrlToPropertiesComponent(url: URL) {
        PropertiesComponent.getInstance().setValue(CodeWithMeStartupActivity.LOBBY_SERVER_KEY, url.toString())
        config.value = readConfig()
    }

    private fun readConfig(): LobbyServerConfiguration =
        when (System.getProperty(CodeWithMeStartupActivity.LOBBY_SERVER_TYPE_KEY)) {
            "disabled" -> LobbyServerConfiguration.Disabled
            "enterprise" -> LobbyServerConfiguration.Enterprise()
            else -> {
                val fixedUrl = System.getProperty(CodeWithMeStartupActivity.LOBBY_SERVER_KEY)
                val url = if (fixedUrl != null) {
                    LobbyServerUrl(URL(fixedUrl), isEditable = false)
                } else {
                    val storedUrl = PropertiesComponent.getInstance().getValue(CodeWithMeStartupActivity.LOBBY_SERVER_KEY)
                    // A stored value that is no valid URL throws here, failing construction or the
                    // setter.
                    LobbyServerUrl(storedUrl?.let(::URL) ?: DEFAULT_LOBBY_URL, isEditable = true)
                }
                LobbyServerConfiguration.Public(url)
            }
        }

    companion object {
        val DEFAULT_LOBBY_URL = URL("https://lobby.example.com")
    }
}
