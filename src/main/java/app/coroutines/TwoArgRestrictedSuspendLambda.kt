/*
 * Base for two-argument restricted suspend lambdas: reports arity 2 and, without a completion,
 * prints as a lambda rather than a continuation.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

public abstract class TwoArgRestrictedSuspendLambda(
    completion: Continuation<Any?>?,
) : RestrictedContinuationBase(completion), FunctionBase<Any?> {
    override val arity: Int
        get() = 2

    override fun toString(): String = if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
