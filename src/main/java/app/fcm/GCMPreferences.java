package app.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The engine's stored push and device values.
 */
public class GCMPreferences {

    private final SharedPreferences preferences;

    public GCMPreferences(Context context) {
        preferences = context.getSharedPreferences("gcm_preferences", Context.MODE_PRIVATE);
    }

    /** Id of the notification to ask the server for ("NA" when none is stored). */
    public String getNotificationId() {
        return preferences.getString("notification_id", "NA");
    }

    /** Topic to ask the server for ("NA" when none is stored). */
    public String getTopicId() {
        return preferences.getString("topic_id", "NA");
    }

    /** A random id made once per install. */
    public String getVirtualId() {
        return storedId("virtual_id");
    }

    /** A second random id made once per install. */
    public String getUniqueId() {
        return storedId("unique_id");
    }

    private String storedId(String key) {
        String id = preferences.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(key, id).apply();
        }
        return id;
    }

    /** First-run flag: true until the user taps start on the splash. */
    public boolean isFirstRun() {
        return preferences.getBoolean("first_run", true);
    }

    public void setFirstRun(boolean firstRun) {
        preferences.edit().putBoolean("first_run", firstRun).apply();
    }
}
