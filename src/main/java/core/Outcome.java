/*
 * Leaves successes unwrapped and boxes only failures in Failure, so a receiver tells them apart
 * with instanceof Failure.
 */
package core;

/**
 * The result a continuation is resumed with: the value itself, or a Failure.
 */
public final class Outcome {
    private Outcome() {
    }

    public static Object of(Object value) {
        return value;
    }

    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ')';
        }
    }
}
