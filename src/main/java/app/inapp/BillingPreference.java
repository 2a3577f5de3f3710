package app.inapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored purchase options. Nothing is bought through the store here, so each option reads
 * unpaid unless it has been stored as bought.
 */
public class BillingPreference {

    private final SharedPreferences preferences;

    public BillingPreference(Context context) {
        preferences = context.getSharedPreferences("billing_preferences", Context.MODE_PRIVATE);
    }

    public boolean isOptionA() {
        return preferences.getBoolean("option_a", false);
    }

    public boolean isOptionB() {
        return preferences.getBoolean("option_b", false);
    }

    public boolean isOptionC() {
        return preferences.getBoolean("option_c", false);
    }

    public boolean isOptionD() {
        return preferences.getBoolean("option_d", false);
    }

    public boolean isOptionE() {
        return preferences.getBoolean("option_e", false);
    }
}
