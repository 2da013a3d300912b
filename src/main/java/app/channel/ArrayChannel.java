/*
 * Creates a channel whose overflow policy is SUSPEND, so a full buffer makes send refuse the new
 * element instead of dropping one.
 */
package app.channel;

import app.functions.UndeliveredHandler;

/**
 * A SUSPEND channel: capacity 0 is a rendezvous, Integer.MAX_VALUE is unlimited.
 */
public class ArrayChannel extends BufferedChannel {
    public ArrayChannel(int capacity, UndeliveredHandler onUndeliveredElement) {
        super(capacity, BufferOverflow.SUSPEND, onUndeliveredElement);
    }
}
