package com.melsanor.statusdownloader.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the app's own preference file ("media_preferences", separate from the cleaner's default
 * preferences). Every instance reads and writes the same file, so a value set through one
 * instance is seen by the others. Where callers use several names for one value, those names
 * share one key.
 */
public class MediaPreferences
{
    public static final String PREFS_NAME = "media_preferences";

    public static final String KEY_NOTIFICATION_ENABLED = "notification_enabled";
    public static final String KEY_STORY_ENABLED = "story_enabled";
    public static final String KEY_STATUS_DELAY_INDEX = "status_delay_index";
    public static final String KEY_STATUS_DELAY = "status_delay";
    public static final String KEY_NOTIFICATION_INTERVAL_INDEX = "notification_interval_index";
    public static final String KEY_LAST_NOTIFICATION_TIME = "last_notification_time";
    public static final String KEY_LAST_STATUS_PATH = "last_status_path";
    public static final String KEY_SAVED_COUNT = "saved_count";
    public static final String KEY_SAVED_VIDEO_COUNT = "saved_video_count";
    public static final String KEY_SAVED_STORY_COUNT = "saved_story_count";
    public static final String KEY_MEDIA_SAVED = "media_saved";
    public static final String KEY_VIDEO_SAVED = "video_saved";
    public static final String KEY_STORY_SAVED = "story_saved";
    public static final String KEY_IMAGE_COUNT = "image_count";
    public static final String KEY_IMAGE_COUNT_MATCHED = "image_count_matched";
    public static final String KEY_VIDEO_COUNT = "video_count";
    public static final String KEY_VIDEO_COUNT_MATCHED = "video_count_matched";
    public static final String KEY_MEDIA_COUNT = "media_count";
    public static final String KEY_REFRESH_MENU = "refresh_menu";

    /** Length of the notification interval options 0, 1, 2 and 3: 3, 6, 12 and 24 hours in ms. */
    public static final int[] INTERVAL_MILLIS = {10800000, 21600000, 43200000, 86400000};

    public SharedPreferences preferences;

    public MediaPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // Status notifications switch (settings). On until the user turns it off.
    public boolean isNotificationEnabled() {
        return preferences.getBoolean(KEY_NOTIFICATION_ENABLED, true);
    }

    public void setNotificationEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_NOTIFICATION_ENABLED, enabled).apply();
    }

    // Story auto-advance switch (settings).
    public boolean isStoryNotificationEnabled() {
        return preferences.getBoolean(KEY_STORY_ENABLED, true);
    }

    public void setStoryNotificationEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_STORY_ENABLED, enabled).apply();
    }

    // Story delay radio: 0, 1, 2 = 3 s, 5 s, 10 s.
    public int getStatusDelayIndex() {
        return preferences.getInt(KEY_STATUS_DELAY_INDEX, 0);
    }

    public void setStatusDelayIndex(int index) {
        preferences.edit().putInt(KEY_STATUS_DELAY_INDEX, index).apply();
    }

    // Story duration in ms: written as the status delay, read as the story duration.
    public void setStatusDelay(int millis) {
        preferences.edit().putInt(KEY_STATUS_DELAY, millis).apply();
    }

    public long getStoryDuration() {
        return preferences.getInt(KEY_STATUS_DELAY, 3000);
    }

    // Notification interval: one stored index, 0..3 = 3/6/12/24 h.
    public void setNotificationIntervalIndex(int index) {
        preferences.edit().putInt(KEY_NOTIFICATION_INTERVAL_INDEX, index).apply();
    }

    /** Takes the interval's length in ms and stores the index of that length. */
    public void setNotificationInterval(int millis) {
        for (int i = 0; i < INTERVAL_MILLIS.length; i++) {
            if (INTERVAL_MILLIS[i] == millis) {
                setNotificationIntervalIndex(i);
            }
        }
    }

    public int getNotificationIntervalIndex() {
        return preferences.getInt(KEY_NOTIFICATION_INTERVAL_INDEX, 0);
    }

    /** The interval index 0..3 (its callers compare it with 0..3). */
    public int getNotificationInterval() {
        return getNotificationIntervalIndex();
    }

    /** The interval index 0..3. */
    public int getIntervalOption() {
        return getNotificationIntervalIndex();
    }

    /** The interval index 0..3. */
    public int getAlarmInterval() {
        return getNotificationIntervalIndex();
    }

    /** The chosen interval's length in ms (3 h until the user picks one). */
    public long getNotificationIntervalMillis() {
        return INTERVAL_MILLIS[getNotificationIntervalIndex()];
    }

    // Time of the last summary notification, epoch ms; 0 means none yet.
    public long getLastNotificationTime() {
        return preferences.getLong(KEY_LAST_NOTIFICATION_TIME, 0);
    }

    public void setLastNotificationTime(long time) {
        preferences.edit().putLong(KEY_LAST_NOTIFICATION_TIME, time).apply();
    }

    // Path of the last notified status image: one key under all its writer and reader names.
    public void setLastStatusPath(String path) {
        preferences.edit().putString(KEY_LAST_STATUS_PATH, path).apply();
    }

    public void setLastNotifiedPath(String path) {
        setLastStatusPath(path);
    }

    public void saveLastImagePath(String path) {
        setLastStatusPath(path);
    }

    public String getFilePath() {
        return preferences.getString(KEY_LAST_STATUS_PATH, "");
    }

    public String getLastStatusPath() {
        return getFilePath();
    }

    public String getSavedLocation() {
        return getFilePath();
    }

    // Saved counters and flags.
    public int getSavedCount() {
        return preferences.getInt(KEY_SAVED_COUNT, 0);
    }

    public void setSavedCount(int count) {
        preferences.edit().putInt(KEY_SAVED_COUNT, count).apply();
    }

    public int getSavedVideoCount() {
        return preferences.getInt(KEY_SAVED_VIDEO_COUNT, 0);
    }

    public void setSavedVideoCount(int count) {
        preferences.edit().putInt(KEY_SAVED_VIDEO_COUNT, count).apply();
    }

    public int getSavedStoryCount() {
        return preferences.getInt(KEY_SAVED_STORY_COUNT, 0);
    }

    public void setSavedStoryCount(int count) {
        preferences.edit().putInt(KEY_SAVED_STORY_COUNT, count).apply();
    }

    public void setMediaSaved(boolean saved) {
        preferences.edit().putBoolean(KEY_MEDIA_SAVED, saved).apply();
    }

    public void setVideoSaved(boolean saved) {
        preferences.edit().putBoolean(KEY_VIDEO_SAVED, saved).apply();
    }

    public void setStorySaved(boolean saved) {
        preferences.edit().putBoolean(KEY_STORY_SAVED, saved).apply();
    }

    // Last seen status counts.
    public int getImageCount() {
        return preferences.getInt(KEY_IMAGE_COUNT, 0);
    }

    public void setImageCount(int count) {
        preferences.edit().putInt(KEY_IMAGE_COUNT, count).apply();
    }

    public void setImageCountMatched(boolean matched) {
        preferences.edit().putBoolean(KEY_IMAGE_COUNT_MATCHED, matched).apply();
    }

    public int getVideoCount() {
        return preferences.getInt(KEY_VIDEO_COUNT, 0);
    }

    public void setVideoCount(int count) {
        preferences.edit().putInt(KEY_VIDEO_COUNT, count).apply();
    }

    public void setVideoCountMatched(boolean matched) {
        preferences.edit().putBoolean(KEY_VIDEO_COUNT_MATCHED, matched).apply();
    }

    public int getMediaCount() {
        return preferences.getInt(KEY_MEDIA_COUNT, 0);
    }

    public void setMediaCount(int count) {
        preferences.edit().putInt(KEY_MEDIA_COUNT, count).apply();
    }

    // Nothing writes this flag, so it reads false.
    public boolean shouldRefreshMenu() {
        return preferences.getBoolean(KEY_REFRESH_MENU, false);
    }
}
