/*
 * Passes elements from senders to receivers under one monitor. Every public entry point except
 * iterator synchronizes on the channel, so buffer, waiters and the closed flag always change
 * together. send offers the element to queued waiters first, in arrival order, then to the buffer,
 * and only then applies the overflow policy. receive and the iterator's hasNext take from the
 * buffer, or else queue a CancellableContinuation waiter. close sets the flag once and fails every
 * queued waiter, but buffered elements stay receivable until they are drained.
 */
package app.channel;

import app.continuation.Continuation;
import app.coroutines.CancellableContinuation;
import app.functions.UndeliveredHandler;

import core.Failures;
import core.Outcome;

import intrinsics.CoroutineIntrinsics;

import java.util.ArrayDeque;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * A channel whose senders never wait. send returns Boolean.TRUE when the channel took the element
 * (handed to a waiting receiver, buffered, or dropped by the overflow policy and given to the
 * handler) and Boolean.FALSE when it refused it (full SUSPEND channel, or closed): the caller then
 * keeps it. receive and hasNext answer at once, or return CoroutineIntrinsics.SUSPENDED and resume
 * the continuation later; after close and once the buffer is empty, they give an Outcome.Failure
 * holding the cause (a NoSuchElementException when there is none), and hasNext gives false when
 * the channel was closed without a cause.
 */
public class BufferedChannel implements Channel {
    /**
     * What tryReceive returns when no element is buffered.
     */
    public static final Object NOTHING = new Object() {
        @Override
        public String toString() {
            return "NOTHING";
        }
    };

    private final int capacity;
    private final BufferOverflow onBufferOverflow;
    private final UndeliveredHandler onUndeliveredElement;
    /**
     * Elements taken by send but not yet received, oldest first.
     */
    private final LinkedList<Object> buffer = new LinkedList<>();
    /**
     * Receivers parked while the buffer was empty; send and close take them out in FIFO order.
     */
    private final ArrayDeque<Waiter> waiters = new ArrayDeque<>();
    private boolean closed;
    private Throwable closeCause;

    public BufferedChannel(int capacity, BufferOverflow onBufferOverflow, UndeliveredHandler onUndeliveredElement) {
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
        this.onUndeliveredElement = onUndeliveredElement;
    }

    @Override
    public synchronized Object send(Object element) {
        if (closed) {
            return Boolean.FALSE;
        }
        Waiter waiter;
        // Waiters are queued only while the buffer is empty, and this loop empties the queue
        // before any buffer.add, so a buffered element never waits while a live receiver is
        // queued. A waiter that was cancelled or already resumed makes tryResume return false and
        // is simply discarded.
        while ((waiter = waiters.poll()) != null) {
            // tryResume runs the receiver's continuation right here, in the sender's thread, while
            // the channel lock is still held.
            if (waiter.continuation.tryResume(Outcome.of(element))) {
                return Boolean.TRUE;
            }
        }
        // With capacity 0 this test is never true, so a rendezvous SUSPEND channel with no live
        // waiter refuses the element.
        if (buffer.size() < capacity) {
            buffer.add(element);
            return Boolean.TRUE;
        }
        if (onBufferOverflow == BufferOverflow.SUSPEND) {
            return Boolean.FALSE;
        }
        // DROP_OLDEST evicts the head and passes it to the handler, while DROP_LATEST passes the
        // new element itself. Both report TRUE because the channel has taken the element from the
        // caller.
        if (onBufferOverflow == BufferOverflow.DROP_OLDEST) {
            undelivered(buffer.poll());
            buffer.add(element);
        } else {
            undelivered(element);
        }
        return Boolean.TRUE;
    }

    @Override
    public synchronized boolean close(Throwable cause) {
        // A second close returns false and keeps the first cause.
        if (closed) {
            return false;
        }
        closed = true;
        closeCause = cause;
        Waiter waiter;
        // Each queued waiter gets the closed outcome; tryResume does nothing for a waiter that was
        // cancelled.
        while ((waiter = waiters.poll()) != null) {
            waiter.continuation.tryResume(closedOutcome());
        }
        return true;
    }

    @Override
    public synchronized Object receive(Continuation continuation) {
        // Buffered elements are served before the closed check, so a closed channel still hands
        // out what it holds.
        if (!buffer.isEmpty()) {
            return buffer.poll();
        }
        if (closed) {
            return closedOutcome();
        }
        // A CancellableContinuation that is passed in is queued as it is, so its holder can cancel
        // the wait; any other continuation is wrapped in a new one.
        waiters.add(new Waiter(continuation instanceof CancellableContinuation ? (CancellableContinuation) continuation : new CancellableContinuation(continuation)));
        return CoroutineIntrinsics.SUSPENDED;
    }

    @Override
    public synchronized Object tryReceive() {
        // Never waits and never reports closing: an empty channel gives NOTHING whether it is open
        // or closed.
        return buffer.isEmpty() ? NOTHING : buffer.poll();
    }

    @Override
    public ChannelIterator iterator() {
        // Each call returns a fresh iterator with its own look-ahead slot.
        return new Iterator();
    }

    private Object closedOutcome() {
        // When there is no cause, every call builds a new NoSuchElementException.
        return Outcome.of(Failures.create(closeCause != null ? closeCause : new NoSuchElementException("Channel was closed")));
    }

    private void undelivered(Object element) {
        if (onUndeliveredElement != null) {
            onUndeliveredElement.onUndelivered(element);
        }
    }

    private final class Iterator implements ChannelIterator {
        /**
         * Hold the one element that hasNext took from the channel and next has not yet returned;
         * hasElement tells a held null apart from no element.
         */
        private boolean hasElement;
        private Object element;

        @Override
        public Object hasNext(Continuation continuation) {
            synchronized (BufferedChannel.this) {
                // Calling hasNext again before next keeps the held element instead of taking
                // another one.
                if (hasElement || !buffer.isEmpty()) {
                    take(hasElement ? element : buffer.poll());
                    return Boolean.TRUE;
                }
                if (closed) {
                    // A close without a cause ends iteration with FALSE; a close with a cause
                    // returns the failure outcome instead.
                    return closeCause == null ? Boolean.FALSE : closedOutcome();
                }
                // This callback runs in the thread of send or close, under the channel lock. A
                // result that is an Outcome.Failure resumes with FALSE when the close had no cause
                // and with the failure otherwise. Any other result is stored through take, and the
                // caller resumes with TRUE.
                waiters.add(new Waiter(new CancellableContinuation(result -> {
                    if (result instanceof Outcome.Failure) {
                        continuation.resumeWith(closeCause == null ? Boolean.FALSE : result);
                    } else {
                        take(result);
                        continuation.resumeWith(Boolean.TRUE);
                    }
                })));
                return CoroutineIntrinsics.SUSPENDED;
            }
        }

        @Override
        public Object next() {
            // next throws if hasNext has not returned TRUE since the last next, which includes
            // calling next twice in a row.
            if (!hasElement) {
                throw new NoSuchElementException("hasNext has not returned true");
            }
            hasElement = false;
            Object next = element;
            // Clears the slot so the iterator does not keep the element reachable after handing it
            // out.
            element = null;
            return next;
        }

        private void take(Object next) {
            element = next;
            hasElement = true;
        }
    }
}
