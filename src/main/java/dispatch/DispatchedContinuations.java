/*
 * Delivers a value to a continuation while respecting cancellation. Plain continuations are
 * resumed directly; a cancelled CancellableContinuation instead passes the value to an optional
 * handler. The $default form supplies a handler argument that was left out.
 */
package dispatch;

import app.continuation.Continuation;
import app.coroutines.CancellableContinuation;
import app.functions.UndeliveredHandler;

public final class DispatchedContinuations {
    private DispatchedContinuations() {
    }

    /**
     * Resumes the continuation with the value; when it is a CancellableContinuation that was
     * cancelled, the value goes to the handler instead.
     */
    public static void resumeCancellable(Continuation continuation, Object value, UndeliveredHandler handler) {
        // A plain continuation always receives the value, and the handler is never called.
        if (!(continuation instanceof CancellableContinuation)) {
            continuation.resumeWith(value);
        } else if (!((CancellableContinuation) continuation).tryResume(value) && handler != null) {
            handler.onUndelivered(value);
        }
    }

    /**
     * Bit 2 of mask marks the handler as defaulted, which means none.
     */
    public static void resumeCancellable$default(Continuation continuation, Object value, UndeliveredHandler handler, int mask, Object marker) {
        // For example, a mask of 2 clears any handler passed in, while a mask of 0 keeps it.
        if ((mask & 2) != 0) {
            handler = null;
        }
        resumeCancellable(continuation, value, handler);
    }
}
