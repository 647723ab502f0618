// Stand-in for the IDE platform's Logger: writes each message as one line to standard error, with its level.
package com.intellij.openapi.diagnostic

class Logger private constructor(private val category: String) {
    fun info(message: String) = log("INFO", message)

    fun error(message: String) = log("ERROR", message)

    fun error(message: String, t: Throwable) = log("ERROR", "$message ($t)")

    private fun log(level: String, message: String) = System.err.println("$level [$category] $message")

    companion object {
        fun getInstance(cls: Class<*>): Logger = Logger(cls.name)
    }
}
