/*
 * Picasso request handler that claims only URIs whose scheme is "video". It answers them with a
 * full-screen-kind thumbnail that ThumbnailUtils builds from the video file at the URI's path,
 * reported as loaded from disk. Picasso consults it only once it is registered with a Picasso
 * instance; ThumbnailUtils returns null when it cannot read the video.
 */
package whatsapp.cleaner.activity.helper;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

public class VideoRequestHandler extends RequestHandler {
    public static String videoScheme = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        return (videoScheme.equals(scheme));
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        Bitmap bm = ThumbnailUtils.createVideoThumbnail(data.uri.getPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        return new Result(bm, Picasso.LoadedFrom.DISK);
    }
}
