/*
 * Downloads each image URL off the main thread, decodes it into a Bitmap keyed by its URL string,
 * then passes the whole map to the ImageDownloader callback on the UI thread. load() starts the
 * task; doInBackground fills the map and onPostExecute reads it afterwards.
 */
package app.fcm.imageparser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoadImage extends AsyncTask<Void, Void, Void> {
    /**
     * Held weakly so a running task does not keep the Context from being collected.
     */
    public WeakReference<Context> context;
    public ImageDownloader downloader;
    public Map<String, Bitmap> bitmap;
    public ArrayList<String> urls;

    public LoadImage(Context context, ArrayList<String> urls, ImageDownloader downloader) {
        this.context = new WeakReference<>(context);
        this.downloader = downloader;
        this.bitmap = new HashMap<>();
        this.urls = urls;
    }

    public LoadImage(Context context, String url, ImageDownloader downloader) {
        this.context = new WeakReference<>(context);
        this.downloader = downloader;
        this.bitmap = new HashMap<>();
        // The single-URL form wraps the string in a one-element list so doInBackground loops the
        // same way.
        this.urls = new ArrayList<>();
        this.urls.add(url);
    }

    public void load(){
        // An AsyncTask instance runs only once, so calling load() twice on one object throws.
        execute();
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        downloader.onImagesLoaded(bitmap);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Each URL is fetched once; failures are logged and skipped
        for (int i = 0 ; i < urls.size(); i++){
            try {
                if (!bitmap.containsKey(urls.get(i))) {
                    // decodeStream returns null for data it cannot decode, and that null is still
                    // stored under the URL.
                    bitmap.put(urls.get(i), BitmapFactory.decodeStream((InputStream) new URL(urls.get(i)).getContent()));
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
