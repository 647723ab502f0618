// Stand-in for the IDE platform's PropertiesComponent: the application's stored name/value settings, kept in memory.
package com.intellij.ide.util

import com.intellij.openapi.components.service
import java.util.concurrent.ConcurrentHashMap

class PropertiesComponent {
    private val values = ConcurrentHashMap<String, String>()

    fun getValue(name: String): String? = values[name]

    fun setValue(name: String, value: String) {
        values[name] = value
    }

    companion object {
        fun getInstance(): PropertiesComponent = service()
    }
}
