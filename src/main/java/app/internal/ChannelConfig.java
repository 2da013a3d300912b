/*
 * Reads bounded int settings from JVM system properties.
 */
package app.internal;

/**
 * Holds only static methods; the private constructor prevents instances.
 */
public final class ChannelConfig {
    private ChannelConfig() {
    }

    /**
     * Reads an int system property: the default when it is not set, an IllegalStateException when
     * it is not a number or lies outside min..max.
     */
    public static int getInt(String property, int defaultValue, int min, int max) {
        String value = System.getProperty(property);
        // An unset property returns the default without checking it against min..max.
        if (value == null) {
            return defaultValue;
        }
        int parsed;
        try {
            parsed = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + property + "' has unrecognized value '" + value + "'");
        }
        // Both bounds are inclusive: with min 1 and max 10, the values 1 and 10 pass, while 0 and
        // 11 throw.
        if (parsed < min || parsed > max) {
            throw new IllegalStateException("System property '" + property + "' should be in range " + min + ".." + max + ", but is '" + parsed + "'");
        }
        return parsed;
    }
}
