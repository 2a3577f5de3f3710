/*
 * Builds and posts the notification for one server record as soon as it is constructed. If the
 * record has an image URL, LoadImage fetches it first and its callback posts the notification.
 * Otherwise the notification is posted at once with no picture. A tap opens MapperActivity with
 * the record's click type and value.
 */
package app.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.fcm.imageparser.ImageDownloader;
import app.fcm.imageparser.LoadImage;

import com.melsanor.statusdownloader.R;

import java.util.Map;

import engine.MapperActivity;

/**
 * Posts the notification of a server record. Its tap opens MapperActivity with the record's click
 * type and value. A record with an image is posted once the image has been fetched.
 */
public class FCMController {

    private static final String CHANNEL_ID = "engine_notifications";

    public final Context context;
    public final NotificationUIResponse response;

    public FCMController(Context context, NotificationUIResponse response) {
        this.context = context.getApplicationContext();
        this.response = response;
        if (response.image != null && !response.image.isEmpty()) {
            // The application context is passed so the load does not hold an activity.
            new LoadImage(this.context, response.image, new ImageDownloader() {
                @Override
                public void onImagesLoaded(Map<String, Bitmap> bitmaps) {
                    // If the fetch yielded no bitmap for this URL, get returns null and the
                    // notification is posted plain.
                    showNotification(bitmaps.get(FCMController.this.response.image));
                }
            }).load();
        } else {
            showNotification(null);
        }
    }

    public final void showNotification(Bitmap picture) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating a channel that already exists is a no-op, so this is run on every post.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MapperActivity.class)
                .putExtra("click_type", response.type)
                .putExtra("click_value", response.value)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M the flag is available. Newer versions require an explicit mutability
            // flag.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Masking keeps the low 31 bits, so the id is never negative. For example, low bits
        // 0x80000005 give 5. The same id serves as the PendingIntent request code and the
        // notification id, so each post gets its own extras. Two posts in the same millisecond
        // share an id, and the later one replaces the earlier.
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_splash_icon)
                .setContentTitle(response.title)
                .setContentText(response.message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Without a picture the notification stays a plain title and text.
        if (picture != null) {
            builder.setLargeIcon(picture)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        }
        manager.notify(id, builder.build());
    }
}
