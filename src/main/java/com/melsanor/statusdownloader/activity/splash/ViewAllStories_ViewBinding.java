/*
 * Binds ViewAllStories' views: the constructor finds all_post and tv_no_status in source and
 * stores them on the activity, throwing if either is missing or of another type. unbind nulls both
 * fields. No click listeners are attached.
 */
package com.melsanor.statusdownloader.activity.splash;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsanor.statusdownloader.R;

public class ViewAllStories_ViewBinding implements Unbinder {
  public ViewAllStories target;

  @UiThread
  public ViewAllStories_ViewBinding(ViewAllStories target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.all_post, "field 'recyclerView'", RecyclerView.class);
    target.tv_no_status = Utils.findRequiredViewAsType(source, R.id.tv_no_status, "field 'tv_no_status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAllStories target = this.target;
    // Clearing this.target first makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_no_status = null;
  }
}
