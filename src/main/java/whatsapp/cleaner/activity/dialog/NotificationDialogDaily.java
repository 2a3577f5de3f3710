/*
 * Shows a dialog without a title that has three radio buttons for positions 0, 1 and 2. It
 * preselects the position read from getSelectedPos in CleanerAppPreference. Tapping a button
 * closes the dialog, reports the position through OnPeriodSelectedCallback, and then saves it so
 * the next opening preselects it. The close icon only dismisses, so it neither reports nor saves
 * anything. The views, the preference and all listeners are set up in onCreate, so they exist only
 * after the dialog has been shown.
 */
package whatsapp.cleaner.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.melsanor.statusdownloader.R;

import whatsapp.cleaner.activity.helper.CleanerAppPreference;

public class NotificationDialogDaily extends Dialog {
    public RadioButton daily_rd_btn;
    public ImageView cross_prompt;
    public CleanerAppPreference preference;
    public RadioButton weekly_rd_btn;
    public RadioButton monthly_rd_btn;
    public Context mContext;
    /**
     * Each radio click calls this, so it must be non-null.
     */
    public OnPeriodSelectedCallback callback;

    public NotificationDialogDaily(Context mContext, OnPeriodSelectedCallback callback) {
        super(mContext);
        this.mContext = mContext;
        this.callback = callback;
    }

    /**
     * pos is 0 for the daily button, 1 for weekly and 2 for monthly.
     */
    public interface OnPeriodSelectedCallback {
        void onPeriodSelected(int pos);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.daily_custom_layout);

        daily_rd_btn = findViewById(R.id.daily_rd_btn);
        cross_prompt = findViewById(R.id.cross_prompt);
        weekly_rd_btn = findViewById(R.id.weekly_rd_btn);
        monthly_rd_btn = findViewById(R.id.monthly_rd_btn);
        // Built from the constructor context and shared by the preselect switch and the three
        // listeners below.
        preference = new CleanerAppPreference(mContext);
        cross_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Only 0, 1 and 2 check a button; for example, a stored 1 checks weekly, and any other
        // value leaves all three unchecked.
        switch (preference.getSelectedPos()) {
            case 0:
                daily_rd_btn.setChecked(true);
                break;
            case 1:
                weekly_rd_btn.setChecked(true);
                break;
            case 2:
                monthly_rd_btn.setChecked(true);
                break;

        }
        daily_rd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                // The order is dismiss, report, then save, so the callback runs before
                // setSelectedPos records the new position.
                dismiss();
                callback.onPeriodSelected(0);
                preference.setSelectedPos(0);

            }
        });
        weekly_rd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                dismiss();
                callback.onPeriodSelected(1);
                preference.setSelectedPos(1);

            }
        });
        monthly_rd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                dismiss();
                callback.onPeriodSelected(2);
                preference.setSelectedPos(2);

            }
        });


    }
}
