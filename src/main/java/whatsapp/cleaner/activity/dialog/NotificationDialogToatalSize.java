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

/**
 * Works like the daily dialog but uses its own preference slot, getSelectedPosTotal and
 * setSelectedPosTotal, so the two choices are stored apart. It uses the same three-button layout
 * and reports positions 0, 1 or 2 through its own OnPeriodSelectedCallback. A radio tap dismisses,
 * reports and then saves; the close icon only dismisses. The views and listeners exist only after
 * onCreate runs when the dialog is shown.
 */
public class NotificationDialogToatalSize extends Dialog {     public RadioButton daily_rd_btn;
    public ImageView cross_prompt;
    public CleanerAppPreference preference;
    public RadioButton weekly_rd_btn;
    public RadioButton monthly_rd_btn;
    public Context mContext;
    /**
     * Called on every radio click, so it must be non-null.
     */
    public OnPeriodSelectedCallback callback;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is the same one the daily dialog inflates, so the button ids and labels match
        // it.
        setContentView(R.layout.daily_custom_layout);

        daily_rd_btn= findViewById(R.id.daily_rd_btn);
        weekly_rd_btn= findViewById(R.id.weekly_rd_btn);
        monthly_rd_btn= findViewById(R.id.monthly_rd_btn);
        cross_prompt =  findViewById(R.id.cross_prompt);
        // Uses mContext from the constructor; the switch and all three listeners share this one
        // instance.
        preference =new CleanerAppPreference(mContext);
        cross_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Reads the total-size slot, not the daily one; a value outside 0 to 2 leaves every button
        // unchecked.
        switch (preference.getSelectedPosTotal()) {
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
                // Steps run dismiss, callback, then setSelectedPosTotal, so the new position is
                // reported before it is stored.
                dismiss();
                callback.onPeriodSelected(0);
                preference.setSelectedPosTotal(0);
            }
        });
        weekly_rd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                dismiss();
                callback.onPeriodSelected(1);
                preference.setSelectedPosTotal(1);

            }
        });
        monthly_rd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();
                dismiss();
                callback.onPeriodSelected(2);
                preference.setSelectedPosTotal(2);

            }
        });


    }
    public NotificationDialogToatalSize(Context mContext, OnPeriodSelectedCallback callback) {
        super(mContext);
        this.mContext=mContext;
        this.callback=callback;
    }
    /**
     * pos follows the button order: 0 first, 1 second, 2 third.
     */
    public interface OnPeriodSelectedCallback{
        void onPeriodSelected(int pos);
    }
}
