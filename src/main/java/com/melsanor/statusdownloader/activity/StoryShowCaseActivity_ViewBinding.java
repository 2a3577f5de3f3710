/*
 * Fills the many view fields of StoryShowCaseActivity from its layout: the story progress bar, the
 * image and video views, the save, share and story buttons, the previous and next arrows, the date
 * label and the ad containers. The only listener it installs is on back_arrow, which calls the
 * activity's back method. unbind nulls every field it filled, detaches that listener through the
 * stored backArrowView, and throws if it is called a second time.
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

public class StoryShowCaseActivity_ViewBinding implements Unbinder {
  public StoryShowCaseActivity target;

  public View backArrowView;

  @UiThread
  public StoryShowCaseActivity_ViewBinding(final StoryShowCaseActivity target, View source) {
    this.target = target;

    View view;
    // Every typed lookup throws IllegalStateException, naming the quoted field, when the id is
    // missing from the layout or the view is of another class.
    target.spv = Utils.findRequiredViewAsType(source, R.id.stories, "field 'spv'", StoriesProgressView.class);
    target.adsView = Utils.findRequiredViewAsType(source, R.id.adsView, "field 'adsView'", RelativeLayout.class);
    target.relative_ads_background = Utils.findRequiredViewAsType(source, R.id.relative_ads_background, "field 'relative_ads_background'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", XuanImageView.class);
    // skip and reverse are looked up as plain View, so only their ids must exist and any view type
    // is accepted.
    target.skip = Utils.findRequiredView(source, R.id.skip, "field 'skip'");
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.reverse = Utils.findRequiredView(source, R.id.reverse, "field 'reverse'");
    target.videoViews = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoViews'", VideoView.class);
    target.fab_save = Utils.findRequiredViewAsType(source, R.id.fab_save, "field 'fab_save'", RelativeLayout.class);
    target.fab_share = Utils.findRequiredViewAsType(source, R.id.fab_share, "field 'fab_share'", RelativeLayout.class);
    target.fab_story = Utils.findRequiredViewAsType(source, R.id.fab_story, "field 'fab_story'", RelativeLayout.class);
    target.privious = Utils.findRequiredViewAsType(source, R.id.privious, "field 'privious'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    target.btnsaved = Utils.findRequiredViewAsType(source, R.id.btnsaved, "field 'btnsaved'", Button.class);
    target.rl_toplayout = Utils.findRequiredViewAsType(source, R.id.rl_toplayout, "field 'rl_toplayout'", RelativeLayout.class);
    target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", RelativeLayout.class);
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.adsBanner, "field 'adsBanner'", LinearLayout.class);
    // back_arrow is found once and serves both as the field and as the click target, so one lookup
    // covers both.
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'back_arrow' and method 'back'");
    target.back_arrow = Utils.castView(view, R.id.back_arrow, "field 'back_arrow'", ImageView.class);
    backArrowView = view;
    // The debouncing listener drops further taps until the main thread has handled this one, so
    // back runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryShowCaseActivity target = this.target;
    // target is nulled before the fields, so any later unbind fails fast instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spv = null;
    target.adsView = null;
    target.relative_ads_background = null;
    target.image = null;
    target.skip = null;
    target.date = null;
    target.reverse = null;
    target.videoViews = null;
    target.fab_save = null;
    target.fab_share = null;
    target.fab_story = null;
    target.privious = null;
    target.next = null;
    target.btnsaved = null;
    target.rl_toplayout = null;
    target.ll_parent = null;
    target.adsBanner = null;
    target.back_arrow = null;

    // The listener is removed through the stored view, because target.back_arrow was already
    // nulled above. Removing it stops the view from holding the activity through the anonymous
    // listener.
    backArrowView.setOnClickListener(null);
    backArrowView = null;

  }
}
