/*
 * Wraps one private preferences file holding the last campaign response string.
 */
package app.server.v2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored engine data: the last good campaign response ("NA" when none).
 */
public class DataHubPreference {

    private final SharedPreferences preferences;

    public DataHubPreference(Context context) {
        preferences = context.getSharedPreferences("datahub_preferences", Context.MODE_PRIVATE);
    }

    public String getCampaignData() {
        // "NA" marks that no campaign data has been stored yet.
        return preferences.getString("campaign_data", "NA");
    }

    public void setCampaignData(String data) {
        // Passing null removes the key, so the next read returns "NA".
        preferences.edit().putString("campaign_data", data).apply();
    }
}
