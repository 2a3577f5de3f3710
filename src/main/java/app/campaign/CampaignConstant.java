package app.campaign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import engine.MapperActivity;

/**
 * Campaign actions: open a redirection's URL or in-app page, and read the bundled campaign data.
 */
public class CampaignConstant {

    private final Context context;

    public CampaignConstant(Context context) {
        this.context = context.getApplicationContext();
    }

    public void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** An in-app page is a deep link, routed by MapperActivity. */
    public void openPage(Activity activity, String pageId) {
        activity.startActivity(new Intent(activity, MapperActivity.class)
                .putExtra("click_type", "deeplink")
                .putExtra("click_value", pageId));
    }

    /** The text of a bundled asset, or null when it cannot be read. */
    public String readFile(String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            System.out.println("CampaignConstant.readFile " + name + " " + e);
            return null;
        }
    }
}
