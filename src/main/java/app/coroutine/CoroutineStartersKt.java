/*
 * Starts a coroutine by building a continuation, wrapping it through
 * CoroutineIntrinsics.intercepted and resuming it once with an Empty outcome. If any step throws,
 * the completion is resumed with that failure and the throwable is rethrown unchecked. The
 * $default variant sets a null handler before it delegates.
 */
package app.coroutine;

import core.Empty;
import core.Failures;
import core.Outcome;

import app.continuation.Continuation;

import dispatch.DispatchedContinuations;

import functions.TwoArgFunction;
import app.functions.UndeliveredHandler;

import intrinsics.CoroutineIntrinsics;

public abstract class CoroutineStartersKt {

    // Resumes the completion with the failure, then rethrows it.
    private static final void resumeWithException(Continuation completion, Throwable e) {
        try {
            completion.resumeWith(Outcome.of(Failures.create(e)));
            // Rethrowing here lands in the catch below, so the caller still sees e; if resumeWith
            // itself throws, that throwable is the one propagated instead.
            throw e;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void startCoroutine(TwoArgFunction block, Object receiver, Continuation completion, UndeliveredHandler handler) {
        try {
            Continuation intercepted = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createUnintercepted(block, receiver, completion));
            DispatchedContinuations.resumeCancellable(intercepted, Outcome.of(Empty.INSTANCE), handler);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    public static final void startCoroutineCancellable(Continuation continuation, Continuation completion) {
        try {
            Continuation intercepted = CoroutineIntrinsics.intercepted(continuation);
            DispatchedContinuations.resumeCancellable$default(intercepted, Outcome.of(Empty.INSTANCE), null, 2, null);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    public static void startCoroutine$default(TwoArgFunction block, Object receiver, Continuation continuation, UndeliveredHandler handler, int defaults, Object marker) {
        if ((defaults & 4) != 0) {
            handler = null;
        }
        startCoroutine(block, receiver, continuation, handler);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so checked exceptions escape undeclared; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...), since this
        // method never returns normally.
        throw (T) thrown;
    }
}
