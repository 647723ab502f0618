/*
 * Checks how CodeWithMeSystemSettings chooses its lobby server from system properties and stored
 * settings. Each check builds new settings after setting properties, because the configuration is
 * read when the object is made, and the properties are cleared after each test.
 */
package com.intellij.cwm

import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import java.net.URL
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue

class CodeWithMeSystemSettingsTest {
    @AfterTest
    fun clearProperties() {
        System.clearProperty("com.intellij.cwm.lobbyServerType")
        System.clearProperty("com.intellij.cwm.lobbyServer")
    }

    /**
     * Fails the test unless a fresh configuration is public, and returns its URL.
     */
    private fun publicUrl() = assertIs<LobbyServerConfiguration.Public>(CodeWithMeSystemSettings().currentConfig.value).url

    @Test
    fun `the server type disables the lobby server or makes it enterprise`() {
        System.setProperty("com.intellij.cwm.lobbyServerType", "disabled")
        // Disabled is an object and can be compared for equality; Enterprise is a plain class, so
        // only its type is checked.
        assertEquals(LobbyServerConfiguration.Disabled, CodeWithMeSystemSettings().currentConfig.value)
        System.setProperty("com.intellij.cwm.lobbyServerType", "enterprise")
        assertIs<LobbyServerConfiguration.Enterprise>(CodeWithMeSystemSettings().currentConfig.value)
    }

    @Test
    fun `a lobby server given as a system property is fixed`() {
        System.setProperty("com.intellij.cwm.lobbyServer", "http://localhost:1234")
        val url = publicUrl()
        assertEquals(URL("http://localhost:1234"), url.serverURL)
        assertFalse(url.isEditable)
    }

    @Test
    fun `the default lobby server is editable and a stored one replaces it`() {
        val settings = CodeWithMeSystemSettings()
        val defaultUrl = assertIs<LobbyServerConfiguration.Public>(settings.currentConfig.value).url
        assertEquals(CodeWithMeSystemSettings.DEFAULT_LOBBY_URL, defaultUrl.serverURL)
        assertTrue(defaultUrl.isEditable)

        settings.setLobbyUrlToPropertiesComponent(URL("http://localhost:4321"))
        val storedUrl = assertIs<LobbyServerConfiguration.Public>(settings.currentConfig.value).url
        assertEquals(URL("http://localhost:4321"), storedUrl.serverURL)
        // New settings see the stored URL too, since it lives in the shared PropertiesComponent
        // rather than in the settings object.
        assertEquals(storedUrl.serverURL, publicUrl().serverURL)
    }
}
