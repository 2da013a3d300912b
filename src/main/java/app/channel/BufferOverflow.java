/*
 * Chooses what BufferedChannel.send does with an element once its buffer already holds capacity
 * elements.
 */
package app.channel;

/**
 * What send does when the buffer is full: refuse the element, drop the oldest buffered one, or
 * drop the new one.
 */
public enum BufferOverflow {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}
