package app.channel;

import app.continuation.Continuation;

/**
 * Receiving side of a channel.
 */
public interface ReceiveChannel {

    /**
     * Takes a Continuation; tryReceive does not.
     */
    public Object receive(Continuation continuation);

    public Object tryReceive();

    public ChannelIterator iterator();
}
