package app.server.v2;

import org.json.JSONObject;

/**
 * Reads the engine server's replies.
 */
public class DataHubHandler {

    public DataHubHandler() {
    }

    /**
     * Hands back the notification record when the reply is a JSON object with a status, else
     * null (nothing to show).
     */
    public void parseNotificationResponse(String response, NotificationListener listener) {
        String record = null;
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("status") && !json.isNull("status")) {
                record = json.toString();
            }
        } catch (Exception e) {
            System.out.println("DataHubHandler notification parse " + e);
        }
        listener.onNotificationResponse(record);
    }

    public interface NotificationListener {
        void onNotificationResponse(String response);
    }
}
