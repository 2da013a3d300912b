/*
 * Receives the result of a suspended operation once that result is available.
 */
package app.continuation;

/**
 * Continues a computation with its result: a value, or a core.Outcome.Failure.
 */
public interface Continuation {
    void resumeWith(Object result);
}
