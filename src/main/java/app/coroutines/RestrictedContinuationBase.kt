package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Continuation of a restricted suspend lambda, which may not read a context: it has the empty
 * one.
 */
public abstract class RestrictedContinuationBase(
    completion: Continuation<Any?>?,
) : SuspendContinuationBase(completion) {
    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
