/*
 * Holds one waiting CancellableContinuation in a final field; toString wraps the continuation's
 * text in a WaiterEB(...) label.
 */
package app.channel;

import app.coroutines.CancellableContinuation;

/**
 * Wraps a waiting continuation.
 */

final class Waiter {

    public final CancellableContinuation continuation;

    public Waiter(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public String toString() {
        return "WaiterEB(" + continuation + ')';
    }
}
