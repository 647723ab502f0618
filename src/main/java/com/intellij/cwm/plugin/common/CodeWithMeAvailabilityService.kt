/*
 * Only the exact text "true" in com.intellij.cwm.disabled turns it off.
 */
package com.intellij.cwm.plugin.common

object CodeWithMeAvailabilityService {
    fun isAvailable(): Boolean = System.getProperty("com.intellij.cwm.disabled") != "true"
}
