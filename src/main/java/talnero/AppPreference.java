package talnero;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wraps the app's default SharedPreferences for the no-crop editor. CropAndEdit records here that
 * an edited picture was saved.
 */
public class AppPreference
{
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public Context context;

    public AppPreference(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public void setImageSaved(boolean imageSaved) {
        editor.putBoolean("talnero_image_saved", imageSaved);
        editor.commit();
    }
}
