package app.server.v2;

/**
 * The engine's process-wide values.
 */
public class DataHubConstant {

    /** The app's id on the engine server. */
    public static String APP_ID = "com.melsanor.statusdownloader";

    /** How many times the app has been launched, this launch included (EngineAppApplication). */
    public static int appLaunchCount = 0;
}
