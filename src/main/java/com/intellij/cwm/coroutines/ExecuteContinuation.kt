@file:Suppress("INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.intellij.cwm.coroutines

import com.intellij.openapi.project.Project
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Keeps the suspended state of CodeWithMeStartupActivity.execute between resumptions.
internal class ExecuteContinuation(
    private val outer: CodeWithMeStartupActivity,
    continuation: Continuation<*>?
) : ContinuationImpl(continuation as Continuation<Any?>?) {

    /**
     * Values execute needs after a suspension are kept here, because its own locals are gone once
     * it returns.
     */
    var savedValue1: Any? = null
    var savedValue2: Any? = null
    var savedValue3: Any? = null
    var savedValue4: Any? = null

    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stored so that execute can read what the awaited call produced.
        this.result = result
        // The sign bit tells execute that it is being resumed through this continuation.
        this.label = this.label or Int.MIN_VALUE
        return (CodeWithMeStartupActivity::execute as (CodeWithMeStartupActivity, Project?, Continuation<*>) -> Any?)(outer, null, this)
    }
}
