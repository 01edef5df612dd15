package valviza.util;

/**
 * Reports errors that the code could not handle.
 */
public final class ErrorService {

    private ErrorService() {
    }

    public static void error(Throwable t) {
        System.err.println("ERROR: " + t);
        t.printStackTrace();
    }
}
