/*
 * Builds Outcome.Failure values, whose constructor is package-private, for callers outside core.
 */
package core;

public final class Failures {
    private Failures() {
    }

    public static Outcome.Failure create(Throwable exception) {
        return new Outcome.Failure(exception);
    }
}
