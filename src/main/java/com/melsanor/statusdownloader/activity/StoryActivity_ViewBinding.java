/*
 * Fills StoryActivity's progress view and image view from its layout. There are no click
 * listeners, so unbind only nulls the two fields.
 */
package com.melsanor.statusdownloader.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsanor.statusdownloader.R;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class StoryActivity_ViewBinding implements Unbinder {
  public StoryActivity target;

  @UiThread
  public StoryActivity_ViewBinding(StoryActivity target, View source) {
    this.target = target;

    target.spv = Utils.findRequiredViewAsType(source, R.id.stories, "field 'spv'", StoriesProgressView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryActivity target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spv = null;
    target.image = null;

  }
}
