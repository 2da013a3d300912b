/*
 * Joins the send and receive sides into one channel type; DEFAULTS holds the default buffer size,
 * read once when the class loads.
 */
package app.channel;

import app.internal.ChannelConfig;

/**
 * Coroutine-friendly channel interface.
 */
public interface Channel extends SendChannel, ReceiveChannel {

    static final ChannelDefaults DEFAULTS = ChannelDefaults.INSTANCE;

    static final class ChannelDefaults {
        static final ChannelDefaults INSTANCE = new ChannelDefaults();

        /**
         * Passes 64 and the bounds 1 to Integer.MAX_VALUE - 1 to the ChannelConfig lookup.
         */
        private static final int defaultBufferSize = ChannelConfig.getInt("kotlinx.coroutines.channels.defaultBuffer", 64, 1, Integer.MAX_VALUE - 1);

        private ChannelDefaults() {
        }

        public final int getBufferSize() {
            return defaultBufferSize;
        }
    }
}
