/*
 * Restarts execute for the given project on each resumption and passes its final outcome to the
 * caller's continuation. resumeWith stores the result, sets the label's sign bit, then reruns
 * execute with this object as its continuation, while the public fields carry state between runs.
 */
@file:Suppress("UNCHECKED_CAST")

package com.intellij.cwm.coroutines

import com.intellij.openapi.project.Project
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Keeps the suspended state of CodeWithMeStartupActivity.execute between resumptions.
internal class ExecuteContinuation(
    private val outer: CodeWithMeStartupActivity,
    private val project: Project,
    continuation: Continuation<*>?
) : Continuation<Any?> {
    /**
     * A null continuation makes context and resumeWith throw through the non-null assertions.
     */
    private val completion = continuation as Continuation<Any?>?

    override val context: CoroutineContext get() = completion!!.context

    var savedValue1: Any? = null
    var savedValue2: Any? = null
    var savedValue3: Any? = null
    var savedValue4: Any? = null

    var result: Any? = null
    var label: Int = 0

    fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells execute that it is being resumed through this continuation.
        this.label = this.label or Int.MIN_VALUE
        // Execute starts on the current thread, without dispatcher interception, and returns
        // either COROUTINE_SUSPENDED or its final value.
        return suspend { outer.execute(project) }.startCoroutineUninterceptedOrReturn(this)
    }

    override fun resumeWith(result: Result<Any?>) {
        // Exceptions from execute become a failed Result instead of escaping to whoever resumed
        // this continuation.
        val outcome = runCatching { invokeSuspend(result) }
        // A value or a failure is forwarded, but if execute suspends again the caller keeps
        // waiting.
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) completion!!.resumeWith(outcome)
    }
}
