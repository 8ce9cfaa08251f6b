package app.coroutines

import continuation.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.v_2

public abstract class TwoArgRestrictedSuspendLambda(
    completion: Continuation<Any?>?,
) : RestrictedContinuationBase(completion), FunctionBase<Any?> {
    override val arity: Int
        get() = 2

    /**
     * With no completion this is the bare lambda, so the lambda's own form is printed instead of
     * the continuation's.
     */
    override fun toString(): String = if (completion == null) v_2.a(this) else super.toString()
}
