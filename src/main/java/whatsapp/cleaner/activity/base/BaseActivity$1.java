package whatsapp.cleaner.activity.base;

import android.content.DialogInterface;

/**
 * Click listener that only closes the dialog it is attached to.
 */
public class BaseActivity$1 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
