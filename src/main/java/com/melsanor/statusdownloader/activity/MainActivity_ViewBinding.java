/*
 * Binds fourteen views from MainActivity's layout to its fields: a settings icon, an empty-state
 * text, nine circular images, a view-all text, a linear container and a remove-ads icon. No click
 * listeners are installed, so unbind only nulls the same fourteen fields. A second unbind call
 * throws IllegalStateException.
 */
package com.melsanor.statusdownloader.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsanor.statusdownloader.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // The constructor parameter shadows the field, so the lookups below write through the
    // parameter rather than this.target.
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, with the
    // quoted field description in the message.
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", ImageView.class);
    target.tv_no_status = Utils.findRequiredViewAsType(source, R.id.tv_no_status, "field 'tv_no_status'", TextView.class);
    // The nine circular images map one-to-one onto ids main_circular1 to main_circular9. Adding
    // another means adding its field, this lookup and its null-out in unbind.
    target.main_circular1 = Utils.findRequiredViewAsType(source, R.id.main_circular1, "field 'main_circular1'", CircleImageView.class);
    target.main_circular2 = Utils.findRequiredViewAsType(source, R.id.main_circular2, "field 'main_circular2'", CircleImageView.class);
    target.main_circular3 = Utils.findRequiredViewAsType(source, R.id.main_circular3, "field 'main_circular3'", CircleImageView.class);
    target.main_circular4 = Utils.findRequiredViewAsType(source, R.id.main_circular4, "field 'main_circular4'", CircleImageView.class);
    target.main_circular5 = Utils.findRequiredViewAsType(source, R.id.main_circular5, "field 'main_circular5'", CircleImageView.class);
    target.main_circular6 = Utils.findRequiredViewAsType(source, R.id.main_circular6, "field 'main_circular6'", CircleImageView.class);
    target.main_circular7 = Utils.findRequiredViewAsType(source, R.id.main_circular7, "field 'main_circular7'", CircleImageView.class);
    target.main_circular8 = Utils.findRequiredViewAsType(source, R.id.main_circular8, "field 'main_circular8'", CircleImageView.class);
    target.main_circular9 = Utils.findRequiredViewAsType(source, R.id.main_circular9, "field 'main_circular9'", CircleImageView.class);
    target.tv_viewAll = Utils.findRequiredViewAsType(source, R.id.tv_viewAll, "field 'tv_viewAll'", TextView.class);
    target.mLinear = Utils.findRequiredViewAsType(source, R.id.mLinear, "field 'mLinear'", LinearLayout.class);
    target.removeads = Utils.findRequiredViewAsType(source, R.id.removeads, "field 'removeads'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind hit the check above.
    this.target = null;

    target.setting = null;
    target.tv_no_status = null;
    target.main_circular1 = null;
    target.main_circular2 = null;
    target.main_circular3 = null;
    target.main_circular4 = null;
    target.main_circular5 = null;
    target.main_circular6 = null;
    target.main_circular7 = null;
    target.main_circular8 = null;
    target.main_circular9 = null;
    target.tv_viewAll = null;
    target.mLinear = null;
    target.removeads = null;
  }
}
