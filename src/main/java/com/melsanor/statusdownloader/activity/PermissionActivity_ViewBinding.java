/*
 * Connects PermissionActivity's four view fields to its layout and routes clicks on the grant area
 * to GrantPermission. unbind reverses both steps and may run only once.
 */
package com.melsanor.statusdownloader.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsanor.statusdownloader.R;

public class PermissionActivity_ViewBinding implements Unbinder {
  public PermissionActivity target;

  public View grantPermissionView;

  @UiThread
  public PermissionActivity_ViewBinding(final PermissionActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the quoted field, when the id is
    // missing or the view has another type.
    target.media_checkbox = Utils.findRequiredViewAsType(source, R.id.media_checkbox, "field 'media_checkbox'", CheckBox.class);
    target.camera_checkbox = Utils.findRequiredViewAsType(source, R.id.camera_checkbox, "field 'camera_checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.grant_permission, "field 'grant_permission' and method 'GrantPermission'");
    target.grant_permission = Utils.castView(view, R.id.grant_permission, "field 'grant_permission'", RelativeLayout.class);
    // The view is kept apart from target.grant_permission so that unbind can still detach the
    // listener after the target's fields are nulled.
    grantPermissionView = view;
    // The debouncing listener drops repeat clicks until the main thread has handled the current
    // one, so a double tap calls GrantPermission once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.GrantPermission();
      }
    });
    target.proceed_text = Utils.findRequiredViewAsType(source, R.id.proceed_text, "field 'proceed_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of touching views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.media_checkbox = null;
    target.camera_checkbox = null;
    target.grant_permission = null;
    target.proceed_text = null;

    grantPermissionView.setOnClickListener(null);
    grantPermissionView = null;

  }
}
