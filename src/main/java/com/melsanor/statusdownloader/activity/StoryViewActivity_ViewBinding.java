/*
 * Binds StoryViewActivity's views for its ButterKnife.bind call: the constructor looks up each
 * view in source by id, casts it, stores it in the activity's fields and attaches debounced click
 * listeners calling finishAcetivity, download and downloadVideos. unbind reverses this, clearing
 * the fields and removing the listeners.
 */
package com.melsanor.statusdownloader.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melsanor.statusdownloader.R;

public class StoryViewActivity_ViewBinding implements Unbinder {
  public StoryViewActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these three views.
   */
  public View backArrowView;
  public View downloadButtonView;
  public View videoDownloadButtonView;

  @UiThread
  public StoryViewActivity_ViewBinding(final StoryViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, naming the field in the message, so binding fails instead of leaving a null field.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.ads_banner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'ads_banner'", LinearLayout.class);
    // The back arrow is both a field and a click source, so it is found once, cast separately and
    // its view kept for unbind.
    view = Utils.findRequiredView(source, R.id.status_back_arrow, "field 'back_arrow' and method 'finishAcetivity'");
    target.back_arrow = Utils.castView(view, R.id.status_back_arrow, "field 'back_arrow'", ImageView.class);
    backArrowView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls finishAcetivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishAcetivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_button, "field 'download_button' and method 'download'");
    target.download_button = Utils.castView(view, R.id.download_button, "field 'download_button'", RelativeLayout.class);
    downloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
    target.total_items = Utils.findRequiredViewAsType(source, R.id.total_items, "field 'total_items'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_download_button, "field 'video_download_button' and method 'downloadVideos'");
    target.video_download_button = Utils.castView(view, R.id.video_download_button, "field 'video_download_button'", RelativeLayout.class);
    videoDownloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadVideos();
      }
    });
    target.video_total_items = Utils.findRequiredViewAsType(source, R.id.video_total_items, "field 'video_total_items'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryViewActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching already-nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.ads_banner = null;
    target.back_arrow = null;
    target.download_button = null;
    target.total_items = null;
    target.video_download_button = null;
    target.video_total_items = null;
    target.tabs = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    videoDownloadButtonView.setOnClickListener(null);
    videoDownloadButtonView = null;
  }
}
