/*
 * Wraps the app's default SharedPreferences in typed getters and setters over fixed keys: int
 * counters and positions, long sizes and counts, and two boolean flags. The constructor opens the
 * preferences once and keeps one editor that all setters share. Each setter puts its value through
 * that editor and calls commit, so the write is saved to disk before the setter returns. Getters
 * read straight from the preferences and return a fixed default when the key has never been
 * written.
 */
package whatsapp.cleaner.activity.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class CleanerAppPreference
{
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public Context context;

    public CleanerAppPreference(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Every setter reuses this single editor, so a put and its commit from one setter also
        // save any pending puts made through the public editor field.
        editor = preferences.edit();
    }

    public Boolean getAutoDownloadLaunch() {
        return preferences.getBoolean("auto_download_launch", false);
    }

    public int getSelectedPos() {
        return preferences.getInt("_selected_pos", 0);
    }

    public int getSelectedPosTotal() {
        // Unlike the other int counters, this one defaults to 1 rather than 0 when the key is
        // absent.
        return preferences.getInt("_selected_pos_total", 1);
    }


    public int getTotalCount() {
        return preferences.getInt("_total_count", 0);
    }

    public int getTotalCountSize() {
        return preferences.getInt("_total_count_size", 0);
    }

    /**
     * These keys hold longs, so they must be read back with getLong; SharedPreferences throws
     * ClassCastException if a key stored as a long is read with getInt.
     */
    public void setSizeCount(long size_count) {
        editor.putLong("size_count", size_count);
        editor.commit();
    }

    public long getSizeCount() {
        return preferences.getLong("size_count", 0);
    }

    public void setCountPrivMb(long count_priv) {
        editor.putLong("count_priv_mb", count_priv);
        editor.commit();
    }

    public long getCountPrivMb() {
        return preferences.getLong("count_priv_mb", 0);
    }

    public void setCountPriv(long count_priv) {
        editor.putLong("count_priv", count_priv);
        editor.commit();
    }


    public int getTotalCountSizePrevious() {
        return preferences.getInt("_total_count_size_privious", 0);
    }

    public long getCountPriv() {
        return preferences.getLong("count_priv", 0);
    }

    public void setSelectedPos(int pos) {
        editor.putInt("_selected_pos", pos);
        editor.commit();
    }


    public void setSelectedPosTotal(int pos) {
        editor.putInt("_selected_pos_total", pos);
        editor.commit();
    }

    public void setTotalCount(int count) {
        editor.putInt("_total_count", count);
        editor.commit();
    }

    public void setTotalCountSize(int count) {
        editor.putInt("_total_count_size", count);
        editor.commit();
    }

    public void setTotalCountSizePrevious(int count) {
        editor.putInt("_total_count_size_privious", count);
        editor.commit();
    }
    public Boolean getNotification() {
        // Defaults to true, so notifications count as enabled until setNotification(false) is
        // stored.
        return preferences.getBoolean("get_noti", true);
    }

    public void setAutoDownloadLaunch(Boolean bool) {
        editor.putBoolean("auto_download_launch", bool);
        editor.commit();
    }

    public void setNotification(Boolean bool) {
        editor.putBoolean("get_noti", bool);
        editor.commit();
    }

    /**
     * Describes the generic type ArrayList<type> at runtime: exactly one type argument (the type
     * field), ArrayList as the raw type and no owner type.
     */
    private static class ListParameterizeType implements ParameterizedType
    {
       public Type type;

        public Type[] getActualTypeArguments() {
            return new Type[]{this.type};
        }

        public Type getRawType() {
            return ArrayList.class;
        }

        public Type getOwnerType() {
            return null;
        }
    }

}
