/*
 * Looks up sixteen views in the GalleryStoryCaseActivity layout and assigns them to the activity's
 * fields, and makes the back_arrow click call back(). unbind nulls those same sixteen fields and
 * detaches the listener, so the activity's view fields are null after it. It may be called once; a
 * second call throws.
 */
package com.melsanor.statusdownloader.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.melsanor.statusdownloader.R;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class GalleryStoryCaseActivity_ViewBinding implements Unbinder {
  public GalleryStoryCaseActivity target;

  public View backArrowView;

  @UiThread
  public GalleryStoryCaseActivity_ViewBinding(final GalleryStoryCaseActivity activity, View source) {
    this.target = activity;

    // Each lookup throws if the id is absent or the view is not of the requested class, so the
    // layout must provide every one of these ids.
    activity.spv = Utils.findRequiredViewAsType(source, R.id.stories, "field 'spv'", StoriesProgressView.class);
    activity.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", XuanImageView.class);
    // skip and reverse are bound as plain View with no type check, so any widget type works for
    // them.
    activity.skip = Utils.findRequiredView(source, R.id.skip, "field 'skip'");
    activity.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    activity.reverse = Utils.findRequiredView(source, R.id.reverse, "field 'reverse'");
    activity.videoViews = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoViews'", VideoView.class);
    // The fab_delete field is bound to the view whose id is fab_save; changing that id in the
    // layout must be mirrored here.
    activity.fab_delete = Utils.findRequiredViewAsType(source, R.id.fab_save, "field 'fab_delete'", LinearLayout.class);
    activity.fab_share = Utils.findRequiredViewAsType(source, R.id.fab_share, "field 'fab_share'", LinearLayout.class);
    activity.fab_story = Utils.findRequiredViewAsType(source, R.id.fab_story, "field 'fab_story'", LinearLayout.class);
    activity.privious = Utils.findRequiredViewAsType(source, R.id.privious, "field 'privious'", ImageView.class);
    activity.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    activity.btnsaved = Utils.findRequiredViewAsType(source, R.id.btnsaved, "field 'btnsaved'", Button.class);
    // rl_toplayout and ll_parent are both cast to RelativeLayout, so the layout must use that
    // class for both ids.
    activity.rl_toplayout = Utils.findRequiredViewAsType(source, R.id.rl_toplayout, "field 'rl_toplayout'", RelativeLayout.class);
    activity.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", RelativeLayout.class);
    activity.adsBanner = Utils.findRequiredViewAsType(source, R.id.adsBanner, "field 'adsBanner'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'back_arrow' and method 'back'");
    activity.back_arrow = Utils.castView(view, R.id.back_arrow, "field 'back_arrow'", ImageView.class);
    // Stored so unbind can remove the listener from the same view.
    backArrowView = view;
    // back() is the only handler this binding installs; all other fields are view references only.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryStoryCaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind fail fast.
    this.target = null;

    target.spv = null;
    target.image = null;
    target.skip = null;
    target.date = null;
    target.reverse = null;
    target.videoViews = null;
    target.fab_delete = null;
    target.fab_share = null;
    target.fab_story = null;
    target.privious = null;
    target.next = null;
    target.btnsaved = null;
    target.rl_toplayout = null;
    target.ll_parent = null;
    target.adsBanner = null;
    target.back_arrow = null;

    // Detaching the listener drops its reference to the activity captured in the constructor.
    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}
