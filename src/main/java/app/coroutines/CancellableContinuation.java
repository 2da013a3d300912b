/*
 * Guards a continuation with a done flag that is set under this object's lock. Whichever of cancel
 * or tryResume sets the flag first wins, and the later call returns false without touching the
 * delegate.
 */
package app.coroutines;

import app.continuation.Continuation;

/**
 * Wraps a continuation so that it is resumed at most once, and not at all once cancelled.
 */
public class CancellableContinuation implements Continuation {
    private final Continuation delegate;
    private boolean done;

    public CancellableContinuation(Continuation delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns false when the continuation was already resumed or cancelled.
     */
    public synchronized boolean cancel() {
        if (done) {
            return false;
        }
        done = true;
        return true;
    }

    /**
     * Resumes the wrapped continuation unless it was resumed or cancelled before; returns whether
     * it did.
     */
    public boolean tryResume(Object result) {
        // Only the test-and-set of the flag is locked, so the delegate's code never runs while
        // this object is locked.
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
        }
        delegate.resumeWith(result);
        return true;
    }

    @Override
    public void resumeWith(Object result) {
        // A repeated resume, or one after cancel, is ignored silently rather than thrown.
        tryResume(result);
    }
}
