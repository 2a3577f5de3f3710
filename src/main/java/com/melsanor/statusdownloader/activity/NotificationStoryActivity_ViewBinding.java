/*
 * ButterKnife binding for NotificationStoryActivity: ButterKnife.bind(activity) builds it with the
 * activity's window view. The constructor looks up each view by id and stores it in the matching
 * public field. findRequiredView and findRequiredViewAsType throw IllegalStateException, naming
 * the field from the description string, when an id is missing from the layout or the view has a
 * different type. So a layout that drops or retypes one of these ids fails at bind time, not
 * later. unbind nulls every field it set and clears target, so a second call throws.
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
import butterknife.internal.Utils;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.melsanor.statusdownloader.R;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class NotificationStoryActivity_ViewBinding implements Unbinder {
  public NotificationStoryActivity target;

  @UiThread
  public NotificationStoryActivity_ViewBinding(NotificationStoryActivity target, View source) {
    this.target = target;

    // R.id.stories maps to spv and R.id.videoView to videoViews; every other id shares its field's
    // name.
    target.spv = Utils.findRequiredViewAsType(source, R.id.stories, "field 'spv'", StoriesProgressView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", XuanImageView.class);
    target.skip = Utils.findRequiredView(source, R.id.skip, "field 'skip'");
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.reverse = Utils.findRequiredView(source, R.id.reverse, "field 'reverse'");
    target.videoViews = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoViews'", VideoView.class);
    target.fab_save = Utils.findRequiredViewAsType(source, R.id.fab_save, "field 'fab_save'", RelativeLayout.class);
    target.fab_share = Utils.findRequiredViewAsType(source, R.id.fab_share, "field 'fab_share'", RelativeLayout.class);
    target.fab_story = Utils.findRequiredViewAsType(source, R.id.fab_story, "field 'fab_story'", RelativeLayout.class);
    target.btnsaved = Utils.findRequiredViewAsType(source, R.id.btnsaved, "field 'btnsaved'", Button.class);
    target.rl_toplayout = Utils.findRequiredViewAsType(source, R.id.rl_toplayout, "field 'rl_toplayout'", RelativeLayout.class);
    target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", RelativeLayout.class);
    target.privious = Utils.findRequiredViewAsType(source, R.id.privious, "field 'privious'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.adsBanner, "field 'adsBanner'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationStoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spv = null;
    target.image = null;
    target.skip = null;
    target.date = null;
    target.reverse = null;
    target.videoViews = null;
    target.fab_save = null;
    target.fab_share = null;
    target.fab_story = null;
    target.btnsaved = null;
    target.rl_toplayout = null;
    target.ll_parent = null;
    target.privious = null;
    target.next = null;
    target.adsBanner = null;
  }
}
