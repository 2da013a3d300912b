/*
 * Tests ChannelBuilder.createChannel's capacity and overflow rules by sending integers and
 * counting how many sends return TRUE. It then drains each channel with tryReceive until it
 * returns the BufferedChannel.NOTHING sentinel. Suspended receives are observed through
 * Continuation lambdas that append every resumed value to a list, so the list shows the order of
 * resumes. capacityRules changes a JVM-wide system property and clears it in a finally block, so
 * later code reads the default again.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.continuation.Continuation;
import app.internal.ChannelConfig;

import core.Outcome;

import intrinsics.CoroutineIntrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ChannelBuilderTest {
    /**
     * System property read by ChannelConfig.getInt; capacityRules sets it and then clears it.
     */
    private static final String PROPERTY = "kotlinx.coroutines.channels.defaultBuffer";

    private static List<Object> drain(Channel channel) {
        List<Object> out = new ArrayList<>();
        // Stops only on the NOTHING sentinel, compared by identity, so a null element would still
        // be collected.
        for (Object e; (e = channel.tryReceive()) != BufferedChannel.NOTHING; ) {
            out.add(e);
        }
        return out;
    }

    private static int accepted(Channel channel, int sends) {
        int n = 0;
        for (int i = 0; i < sends; i++) {
            // Only an identical Boolean.TRUE counts; a FALSE or any other result adds zero.
            n += channel.send(i) == Boolean.TRUE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void sendReceiveIterateAndClose() {
        Channel channel = ChannelBuilder.createChannel(2, BufferOverflow.SUSPEND, null);
        List<Object> got = new ArrayList<>();
        // Each resume appends its value to got, so got records resumed values in order.
        Continuation receiver = got::add;

        assertEquals(Boolean.TRUE, channel.send("a"));
        assertEquals("a", channel.receive(receiver));
        assertEquals(BufferedChannel.NOTHING, channel.tryReceive());
        // The buffer is empty, so the receive suspends and registers receiver; the next send hands
        // "b" straight to it instead of buffering.
        assertEquals(CoroutineIntrinsics.SUSPENDED, channel.receive(receiver));
        assertEquals(Boolean.TRUE, channel.send("b"));
        assertEquals(Arrays.asList("b"), got);

        ChannelIterator iterator = channel.iterator();
        channel.send("c");
        assertEquals(Boolean.TRUE, iterator.hasNext(receiver));
        assertEquals("c", iterator.next());
        // The hasNext suspends; sending "d" resumes it with TRUE (got becomes b, TRUE), and next()
        // then returns the element.
        assertEquals(CoroutineIntrinsics.SUSPENDED, iterator.hasNext(receiver));
        channel.send("d");
        assertEquals(Arrays.asList("b", Boolean.TRUE), got);
        assertEquals("d", iterator.next());
        assertEquals(CoroutineIntrinsics.SUSPENDED, iterator.hasNext(receiver));

        // A second waiter is registered next to the pending hasNext; close resumes the hasNext
        // with FALSE first (index 2) and this receive with an Outcome.Failure (index 3).
        channel.receive(receiver);
        assertTrue(channel.close(null));
        // Only the first close returns true.
        assertFalse(channel.close(null));
        assertEquals(Boolean.FALSE, got.get(2));
        assertTrue(got.get(3) instanceof Outcome.Failure);
        assertEquals(Boolean.FALSE, channel.send("e"));
        assertEquals(Boolean.FALSE, channel.iterator().hasNext(receiver));
    }

    @Test
    public void capacityRules() {
        // Capacity -2 selects the default size, so SUSPEND accepts 64 of 100 sends.
        assertEquals(64, Channel.DEFAULTS.getBufferSize());
        assertEquals(64, accepted(ChannelBuilder.createChannel(-2, BufferOverflow.SUSPEND, null), 100));
        System.setProperty(PROPERTY, "8");
        // "8" lies inside the allowed range 1 to MAX_VALUE - 1, so it is returned as is.
        assertEquals(8, ChannelConfig.getInt(PROPERTY, 64, 1, Integer.MAX_VALUE - 1));
        // "0" is below the minimum, "x" is not a number and MAX_VALUE is above the maximum, so
        // each one throws.
        for (String value : new String[] {"0", "x", String.valueOf(Integer.MAX_VALUE)}) {
            System.setProperty(PROPERTY, value);
            try {
                assertThrows(IllegalStateException.class, () -> ChannelConfig.getInt(PROPERTY, 64, 1, Integer.MAX_VALUE - 1));
            } finally {
                System.clearProperty(PROPERTY);
            }
        }

        List<Object> dropped = new ArrayList<>();
        // Capacity -1 keeps only the newest element: after sends 0, 1 and 2 only 2 remains, and 0
        // and 1 go to the handler.
        Channel conflated = ChannelBuilder.createChannel(-1, BufferOverflow.SUSPEND, dropped::add);
        accepted(conflated, 3);
        assertEquals(Arrays.asList(2), drain(conflated));
        assertEquals(Arrays.asList(0, 1), dropped);
        // A capacity of -1 cannot be combined with DROP_LATEST.
        assertThrows(IllegalArgumentException.class, () -> ChannelBuilder.createChannel(-1, BufferOverflow.DROP_LATEST, null));

        Channel rendezvous = ChannelBuilder.createChannel(0, BufferOverflow.SUSPEND, null);
        // With no receiver waiting, a rendezvous send returns FALSE; once a receive is pending,
        // the next send is delivered to it.
        assertEquals(Boolean.FALSE, rendezvous.send("lost"));
        List<Object> got = new ArrayList<>();
        rendezvous.receive(got::add);
        assertEquals(Boolean.TRUE, rendezvous.send("met"));
        assertEquals(Arrays.asList("met"), got);

        // Capacity 0 with DROP_OLDEST behaves as one slot, so only the last of three sends stays.
        Channel oneSlot = ChannelBuilder.createChannel(0, BufferOverflow.DROP_OLDEST, null);
        accepted(oneSlot, 3);
        assertEquals(Arrays.asList(2), drain(oneSlot));
        // MAX_VALUE means no limit, so all 1000 elements are kept.
        Channel unlimited = ChannelBuilder.createChannel(Integer.MAX_VALUE, BufferOverflow.DROP_LATEST, null);
        accepted(unlimited, 1000);
        assertEquals(1000, drain(unlimited).size());
    }

    @Test
    public void overflowPoliciesAndDefaultBits() {
        // Both channels share this list: the oldest-drop channel evicts 0 and the latest-drop
        // channel discards 2, giving [0, 2].
        List<Object> dropped = new ArrayList<>();
        Channel oldest = ChannelBuilder.createChannel(2, BufferOverflow.DROP_OLDEST, dropped::add);
        // DROP_OLDEST reports every send as accepted and evicts element 0 to make room.
        assertEquals(3, accepted(oldest, 3));
        assertEquals(Arrays.asList(1, 2), drain(oldest));
        assertEquals(Arrays.asList(0), dropped);
        Channel latest = ChannelBuilder.createChannel(2, BufferOverflow.DROP_LATEST, dropped::add);
        // DROP_LATEST also reports every send as accepted, but discards the incoming 2.
        assertEquals(3, accepted(latest, 3));
        assertEquals(Arrays.asList(0, 1), drain(latest));
        assertEquals(Arrays.asList(0, 2), dropped);

        // 5: capacity 0 and no handler, the given DROP_OLDEST kept: a one-slot channel.
        Channel five = ChannelBuilder.createChannel$default(9, BufferOverflow.DROP_OLDEST, dropped::add, 5, null);
        accepted(five, 2);
        assertEquals(Arrays.asList(1), drain(five));
        // Element 0 was evicted, yet the list is unchanged, so the handler that was passed in was
        // not used.
        assertEquals(Arrays.asList(0, 2), dropped);
        // 2: SUSPEND replaces DROP_LATEST, so capacity -1 is accepted.
        ChannelBuilder.createChannel$default(-1, BufferOverflow.DROP_LATEST, null, 2, null);
    }
}
