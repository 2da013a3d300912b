package app.channel;

import app.continuation.Continuation;

/**
 * An iterator for the elements of a [ReceiveChannel].
 */
public interface ChannelIterator {
    /**
     * Takes a Continuation and returns Object, not boolean; callers must cast the result.
     */
    public Object hasNext(Continuation continuation);

    public Object next();
}
