/*
 * Tests the coroutine starters: the block is called with the receiver and the completion, and a
 * value it returns directly is passed to the completion at once. A block that suspends, here on a
 * rendezvous channel receive, leaves the completion waiting until the channel resumes it. A thrown
 * exception is given to the completion as an Outcome.Failure and is then rethrown to the caller.
 */
package app.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.channel.BufferOverflow;
import app.channel.Channel;
import app.channel.ChannelBuilder;
import app.continuation.Continuation;

import core.Empty;
import core.Outcome;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CoroutineStartersKtTest {

    @Test
    public void startRunsBlockAndResumesCompletion() {
        List<Object> got = new ArrayList<>();
        // The block returns "hi!" without suspending, so the completion gets it at once.
        CoroutineStartersKt.startCoroutine$default((receiver, completion) -> receiver + "!", "hi", got::add, null, 4, null);
        assertEquals(Arrays.asList("hi!"), got);

        // A block that suspends on a channel completes when an element arrives.
        Channel channel = ChannelBuilder.createChannel(0, BufferOverflow.SUSPEND, null);
        CoroutineStartersKt.startCoroutine((ch, completion) -> ((Channel) ch).receive((Continuation) completion), channel, got::add, null);
        // The size is still one, so the completion has not run yet while the receive is suspended.
        assertEquals(1, got.size());
        channel.send("x");
        assertEquals(Arrays.asList("hi!", "x"), got);

        CoroutineStartersKt.startCoroutineCancellable(got::add, null);
        // The cancellable starter resumes the completion with Empty.INSTANCE.
        assertSame(Empty.INSTANCE, got.get(2));
    }

    @Test
    public void failureReachesCompletionAndIsRethrown() {
        IllegalStateException boom = new IllegalStateException("boom");
        List<Object> got = new ArrayList<>();
        IllegalStateException thrown = assertThrows(IllegalStateException.class,
                () -> CoroutineStartersKt.startCoroutine((r, c) -> { throw boom; }, null, got::add, null));
        // The same exception instance is rethrown, after the completion has received it wrapped in
        // a Failure.
        assertSame(boom, thrown);
        assertEquals(1, got.size());
        assertTrue(got.get(0) instanceof Outcome.Failure);
        assertSame(boom, ((Outcome.Failure) got.get(0)).exception);
    }
}
