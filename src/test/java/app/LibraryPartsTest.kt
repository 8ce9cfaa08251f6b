/*
 * Checks the transport backend and coroutine helper classes under Robolectric: the registry's name
 * lookup and caching, BackendResponse's equality and status naming, SwitchingProvider's choice by
 * kind, the two-argument suspend lambda bases and the reflective addSuppressed lookup.
 */
package app

import app.backend.BackendRegistry
import app.backend.BackendResponse
import app.backend.CreationContext
import app.backend.SwitchingProvider
import app.coroutines.TwoArgRestrictedSuspendLambda
import app.coroutines.TwoArgSuspendLambda
import app.util.SuppressedHelper
import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck
import com.google.android.datatransport.runtime.time.Clock
import javax.inject.Provider
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import store.NamedBackend

@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Two fixed clocks, so assertSame can tell which one sits in which slot of the creation
     * context.
     */
    private val wall = Clock { 1_000L }
    private val uptime = Clock { 2L }

    @Test
    fun registryCreatesTheManifestsBackendOnceAndForgetsUnknownNames() {
        // The registry finds names through the manifest's discovery meta-data, so "cct" must be
        // registered there for the first lookup to succeed.
        val registry = BackendRegistry(app, CreationContext(app, wall, uptime))
        val backend = registry.getBackend("cct")
        assertNotNull(backend)
        // The second lookup returns the very same object: the backend is built once and then
        // cached by name.
        assertSame(backend, registry.getBackend("cct"))

        assertNull(registry.getBackend("unknown"))
        // A failed lookup leaves no entry in backendsByName, not even a null one.
        assertFalse(registry.backendsByName.containsKey("unknown"))
    }

    @Test
    fun backendResponseRefusesNoStatusComparesBothFieldsAndNamesItsStatus() {
        // Status 0 means none, and the constructor rejects it with a NullPointerException.
        assertThrows(NullPointerException::class.java) { BackendResponse(0, 5) }
        assertEquals(BackendResponse(1, 5), BackendResponse(1, 5))
        assertEquals(BackendResponse(1, 5).hashCode(), BackendResponse(1, 5).hashCode())
        assertNotEquals(BackendResponse(1, 5), BackendResponse(2, 5))
        assertNotEquals(BackendResponse(1, 5), BackendResponse(1, 6))
        // ResponseStatus.nameOf subtracts one, so status 2 becomes index 1 of the Status
        // constants, TRANSIENT_ERROR.
        assertEquals("BackendResponse{status=TRANSIENT_ERROR, nextRequestWaitMillis=5}", BackendResponse(2, 5).toString())
    }

    @Test
    fun switchingProviderBuildsByKind() {
        // Wraps a value in DoubleCheck, the provider type that the SwitchingProvider constructor
        // takes.
        fun shared(value: Any) = DoubleCheck.provider(Provider { value }) as DoubleCheck<*>
        val context = Provider { app }

        // Kind 0 builds a CreationContext from the context and the next two providers, read as the
        // wall clock and then the monotonic clock.
        val creation = SwitchingProvider(context, shared(wall), shared(uptime), 0).get() as CreationContext
        assertSame(app, creation.applicationContext)
        assertSame(wall, creation.wallClock)
        assertSame(uptime, creation.monotonicClock)

        // Kind 1 builds a NamedBackend instead: here the second provider gives the name and the
        // third gives the version.
        val named = SwitchingProvider(context, shared("events.db"), shared(7), 1).get() as NamedBackend
        assertSame(app, named.context)
        assertEquals("events.db", named.name)
        assertEquals(7, named.version)
    }

    /**
     * Minimal subclasses. The function type has three parameters, the two arguments plus the
     * continuation, and the bases report an arity of two.
     */
    private class Lambda(completion: Continuation<Any?>?) : TwoArgSuspendLambda(completion), (Any?, Any?, Continuation<Any?>) -> Any? {
        override fun resumeWith(result: Result<Any?>) {}
        override fun invoke(a: Any?, b: Any?, c: Continuation<Any?>): Any? = null
    }

    private class RestrictedLambda(completion: Continuation<Any?>?) : TwoArgRestrictedSuspendLambda(completion), (Any?, Any?, Continuation<Any?>) -> Any? {
        override fun resumeWith(result: Result<Any?>) {}
        override fun invoke(a: Any?, b: Any?, c: Continuation<Any?>): Any? = null
    }

    @Test
    fun twoArgLambdasHaveArityTwoAndPrintAsLambdasWithoutCompletion() {
        val completion = object : Continuation<Any?> {
            override val context: CoroutineContext = CoroutineName("caller")
            override fun resumeWith(result: Result<Any?>) {}
        }
        // With no completion, toString falls back to the lambda form, which starts with Function3
        // because the continuation counts as a parameter.
        for (lambda in listOf(Lambda(null), RestrictedLambda(null))) {
            assertEquals(2, lambda.arity)
            assertTrue(lambda.toString(), lambda.toString().startsWith("Function3<"))
        }
        // With a completion, SuspendContinuationBase's toString applies and the context is the
        // completion's own; the restricted kind still reports the empty context.
        assertTrue(Lambda(completion).toString().startsWith("Continuation at "))
        assertSame(completion.context, Lambda(completion).context)
        assertSame(EmptyCoroutineContext, RestrictedLambda(completion).context)
    }

    @Test
    fun suppressedLookupFindsAddSuppressed() {
        assertEquals(Throwable::class.java.getMethod("addSuppressed", Throwable::class.java), SuppressedHelper.addSuppressedMethod)
    }
}
