/*
 * The states of the lobby-server setting; only Public carries a URL, together with whether the
 * user may change it.
 */
package com.intellij.cwm.plugin.options

import java.net.URL

sealed class LobbyServerConfiguration {
    object Loading : LobbyServerConfiguration()
    object Disabled : LobbyServerConfiguration()
    class Enterprise : LobbyServerConfiguration()
    class Public(val url: LobbyServerUrl) : LobbyServerConfiguration()
}

class LobbyServerUrl(val serverURL: URL, val isEditable: Boolean)
