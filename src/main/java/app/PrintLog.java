package app;

/**
 * The engine's debug log line.
 */
public class PrintLog {

    public static void print(String message) {
        System.out.println(message);
    }
}
