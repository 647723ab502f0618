// Stand-in for the IDE platform's application services: one instance a class, made on first use.
package com.intellij.openapi.components

private val applicationServices = HashMap<Class<*>, Any>()

fun <T : Any> getApplicationService(serviceClass: Class<T>): T = synchronized(applicationServices) {
    serviceClass.cast(applicationServices.getOrPut(serviceClass) { serviceClass.getDeclaredConstructor().newInstance() })
}

inline fun <reified T : Any> service(): T = getApplicationService(T::class.java)
