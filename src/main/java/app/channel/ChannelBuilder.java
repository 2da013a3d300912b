/*
 * Maps a capacity code and an overflow policy to a concrete channel. Apart from the -1 and
 * Integer.MAX_VALUE codes, SUSPEND yields an ArrayChannel and any other policy yields a
 * BufferedChannel. The $default variant fills omitted arguments from a bit mask and then
 * delegates, so both routes share one decision table.
 */
package app.channel;

import app.functions.UndeliveredHandler;

public abstract class ChannelBuilder {
    public static final Channel createChannel(int capacity, BufferOverflow onBufferOverflow, UndeliveredHandler onUndeliveredElement) {
        Channel bufferedChannel;
        if (capacity != -2) {
            // -1 is the code the message calls CONFLATED: only SUSPEND is accepted, and it becomes
            // a one-slot channel that drops the oldest element.
            if (capacity == -1) {
                if (onBufferOverflow != BufferOverflow.SUSPEND) {
                    throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
                }
                return new BufferedChannel(1, BufferOverflow.DROP_OLDEST, onUndeliveredElement);
            }
            // Capacity 0 gives ArrayChannel(0) under SUSPEND and a one-slot BufferedChannel
            // otherwise; Integer.MAX_VALUE gives ArrayChannel(MAX_VALUE) for any policy; any other
            // value, e.g. 10 with DROP_OLDEST, gives BufferedChannel(10, DROP_OLDEST).
            return capacity != 0 ? capacity != Integer.MAX_VALUE ? onBufferOverflow == BufferOverflow.SUSPEND ? new ArrayChannel(capacity, onUndeliveredElement) : new BufferedChannel(capacity, onBufferOverflow, onUndeliveredElement) : new ArrayChannel(Integer.MAX_VALUE, onUndeliveredElement) : onBufferOverflow == BufferOverflow.SUSPEND ? new ArrayChannel(0, onUndeliveredElement) : new BufferedChannel(1, onBufferOverflow, onUndeliveredElement);
        } else if (onBufferOverflow == BufferOverflow.SUSPEND) {
            // -2 takes its size from Channel.DEFAULTS under SUSPEND; other policies get a one-slot
            // BufferedChannel.
            bufferedChannel = new ArrayChannel(Channel.DEFAULTS.getBufferSize(), onUndeliveredElement);
        } else {
            bufferedChannel = new BufferedChannel(1, onBufferOverflow, onUndeliveredElement);
        }
        return bufferedChannel;
    }

    /**
     * Each bit set in defaults restores one: 1 sets capacity to 0, 2 sets SUSPEND, and 4 clears the handler.
     * For example, defaults = 5 resets capacity and handler but keeps the given policy.
     */
    public static Channel createChannel$default(int  capacity, BufferOverflow onBufferOverflow, UndeliveredHandler onUndeliveredElement, int defaults, Object marker) {
        if ((defaults & 1) != 0) {
            capacity = 0;
        }
        if ((defaults & 2) != 0) {
            onBufferOverflow = BufferOverflow.SUSPEND;
        }
        if ((defaults & 4) != 0) {
            onUndeliveredElement = null;
        }
       return createChannel(capacity,onBufferOverflow,onUndeliveredElement);
    }
}
