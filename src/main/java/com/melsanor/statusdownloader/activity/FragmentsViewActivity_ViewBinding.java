/*
 * Connects FragmentsViewActivity's frame_layout and back_arrow views to its fields and routes
 * back-arrow clicks to finishActivity. unbind undoes both, and it may run only once per binding.
 */
package com.melsanor.statusdownloader.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsanor.statusdownloader.R;

public class FragmentsViewActivity_ViewBinding implements Unbinder {
  public FragmentsViewActivity target;

  public View backArrowView;

  @UiThread
  public FragmentsViewActivity_ViewBinding(final FragmentsViewActivity activity, View source) {
    this.target = activity;

    // Throws if the id is missing from source or the view has another type; the description string
    // goes into the exception message.
    activity.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'back_arrow' and method 'finishActivity'");
    activity.back_arrow = Utils.castView(view, R.id.back_arrow, "field 'back_arrow'", ImageView.class);
    // Kept so unbind can detach the click listener after the activity's fields are cleared.
    backArrowView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.finishActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentsViewActivity target = this.target;
    // A second unbind call throws IllegalStateException, because target is nulled on the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.back_arrow = null;

    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}
