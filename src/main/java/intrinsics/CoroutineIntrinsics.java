/*
 * Provides the minimum needed to start a suspending block by hand: a sentinel, a wrapper that
 * turns a TwoArgFunction into a Continuation, and a pass-through interception step. The wrapper
 * gives the block its own completion as the second argument. The block then either returns a
 * value, which the wrapper forwards, or returns SUSPENDED and resumes the completion itself later.
 */
package intrinsics;

import app.continuation.Continuation;

import core.Outcome;

import functions.TwoArgFunction;

public final class CoroutineIntrinsics {
    /**
     * Returned instead of a result by a call that will resume its continuation later.
     */
    public static final Object SUSPENDED = new Object() {
        @Override
        public String toString() {
            return "SUSPENDED";
        }
    };

    private CoroutineIntrinsics() {
    }

    /**
     * When resumed, runs block(receiver, completion) and resumes the completion with its result,
     * unless the block returned SUSPENDED. A throw from the block goes to the caller of resumeWith.
     */
    public static Continuation createUnintercepted(TwoArgFunction block, Object receiver, Continuation completion) {
        return result -> {
            if (result instanceof Outcome.Failure) {
                completion.resumeWith(result);
                return;
            }
            Object value = block.invoke(receiver, completion);
            // Compared by reference, so only this exact object means suspended.
            if (value != SUSPENDED) {
                completion.resumeWith(Outcome.of(value));
            }
        };
    }

    /**
     * There are no dispatchers: a continuation runs on the thread that resumes it, as it is.
     */
    public static Continuation intercepted(Continuation continuation) {
        return continuation;
    }
}
