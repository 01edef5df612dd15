package valviza.util;

/**
 * Diagnostic output of the library. Everything goes to the error stream, with the stack trace
 * where a throwable is given.
 */
public final class Debug {

    private Debug() {
    }

    /**
     * The level is written with the message; a higher level marks a less important message.
     */
    public static void log(String message, int level) {
        System.err.println("[" + level + "] " + message);
    }

    public static void log(String message, Throwable t) {
        System.err.println(message);
        t.printStackTrace();
    }

    public static void warn(String message) {
        System.err.println("WARNING: " + message);
    }

    public static void warn(String message, Throwable t) {
        warn(message);
        t.printStackTrace();
    }

    /**
     * For an exception that was caught and needs no more handling than a trace.
     */
    public static void caught(Throwable t) {
        log("Caught: " + t, t);
    }
}
