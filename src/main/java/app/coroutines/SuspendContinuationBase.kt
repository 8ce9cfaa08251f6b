package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Continuation of a suspend lambda; it runs in its completion's context.
 */
public abstract class SuspendContinuationBase(
    public val completion: Continuation<Any?>?,
) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = completion!!.context

    override fun toString(): String = "Continuation at ${javaClass.name}"
}
