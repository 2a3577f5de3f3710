/*
 * ButterKnife binding for DpPreviewActivity. The constructor looks up each view by id, casts it
 * and assigns it to the activity's fields. For the delete, share, story and back views it also
 * attaches a debounced click listener that calls the matching method. unbind reverses this,
 * clearing the fields and the listeners.
 */
package com.melsanor.statusdownloader.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsanor.statusdownloader.R;

public class DpPreviewActivity_ViewBinding implements Unbinder {
  public DpPreviewActivity target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners.
   */
  public View deleteView;

  public View shareView;

  public View storyView;

  public View backView;

  @UiThread
  public DpPreviewActivity_ViewBinding(final DpPreviewActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired and cast helpers throw an exception naming the field when the layout lacks
    // the id or the view has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.image_preview_pager, "field 'viewPager'", ViewPager.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.image_date, "field 'date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dp_delete, "field 'fab_delete' and method 'Delete'");
    target.fab_delete = Utils.castView(view, R.id.dp_delete, "field 'fab_delete'", LinearLayout.class);
    deleteView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread's next pass, so a
    // quick double tap does not call Delete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.dp_share, "field 'fab_share' and method 'shareImage'");
    target.fab_share = Utils.castView(view, R.id.dp_share, "field 'fab_share'", LinearLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.dp_story, "field 'fab_story' and method 'shetStory'");
    target.fab_story = Utils.castView(view, R.id.dp_story, "field 'fab_story'", LinearLayout.class);
    storyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shetStory();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'back_arrow' and method 'back'");
    target.back_arrow = Utils.castView(view, R.id.back_arrow, "field 'back_arrow'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.adsbanner = Utils.findRequiredViewAsType(source, R.id.adsBanner, "field 'adsbanner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DpPreviewActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners drops the references, so the views and this binding no
    // longer hold on to the activity.
    target.viewPager = null;
    target.date = null;
    target.fab_delete = null;
    target.fab_share = null;
    target.fab_story = null;
    target.back_arrow = null;
    target.adsbanner = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    storyView.setOnClickListener(null);
    storyView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
