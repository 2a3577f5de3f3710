package app.fcm.imageparser;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Receives the bitmaps LoadImage fetched, keyed by URL.
 */
public interface ImageDownloader {
    void onImagesLoaded(Map<String, Bitmap> bitmaps);
}
