package app.channel;

/**
 * Sending side of a channel.
 */
public interface SendChannel {

    /**
     * Takes no Continuation, unlike receive, and returns Object.
     */
    Object send(Object element);

    boolean close(Throwable cause);
}
