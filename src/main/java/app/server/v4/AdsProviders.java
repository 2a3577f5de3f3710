package app.server.v4;

/**
 * One ad provider entry of the server's ads response (a Gson element; no field is read).
 */
public class AdsProviders {
}
