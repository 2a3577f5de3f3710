package whatsapp.cleaner.activity.base;

import android.content.DialogInterface;

/**
 * Closes the dialog, then asks for storage permission. activity must be set before a click.
 */
public class BaseActivity$2 implements DialogInterface.OnClickListener {
    public BaseActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        activity.requestPermission();
    }
}
