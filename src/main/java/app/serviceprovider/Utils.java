package app.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.server.v2.Slave;

/**
 * The engine's app-level actions: the developer page, feedback, sharing the app, and the terms
 * line on the splash.
 */
public class Utils {

    public Utils() {
    }

    /**
     * Fills the splash's terms line. It is shown only on the first run, next to the start button.
     */
    public void fillTermsLine(Activity activity, LinearLayout layout, boolean firstRun) {
        layout.removeAllViews();
        if (firstRun) {
            TextView terms = new TextView(activity);
            terms.setText("By continuing you agree to the Terms of Service and Privacy Policy");
            terms.setTextColor(0xFFFFFFFF);
            terms.setTextSize(12);
            layout.addView(terms);
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the developer's page on the store (more apps).
     */
    public void openDownloadPage(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Slave.developerUrl1)));
    }

    /**
     * Opens a mail composer for feedback about this app.
     */
    public void sendFeedback(Activity activity) {
        CharSequence appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + appName);
        activity.startActivity(Intent.createChooser(intent, "Send feedback"));
    }

    /**
     * Shares the app's store link through a chooser.
     */
    public void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, "Download this cool app from " + link);
        activity.startActivity(Intent.createChooser(intent, "Share App"));
    }
}
