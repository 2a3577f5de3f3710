/*
 * Binds MainActivityV2's layout. The constructor looks up each view by id and stores it in the
 * activity's field; for each of the five clickable views it also attaches a listener that calls
 * the matching activity method. unbind undoes both, using the View fields here to detach the
 * listeners after the activity's fields are cleared.
 */
package com.melsanor.statusdownloader.v2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsanor.statusdownloader.R;

/**
 * target is non-null from construction until unbind, which uses it as the already-unbound flag.
 */
public class MainActivityV2_ViewBinding implements Unbinder {
  public MainActivityV2 target;

  public View statusView;

  public View stickersView;

  public View noCropView;

  public View myDownloadsView;

  public View viewAllView;

  @UiThread
  public MainActivityV2_ViewBinding(final MainActivityV2 target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, naming the quoted field, if the id is absent from the layout or the
    // view has another type, so a layout change shows up at bind time.
    target.banneradd = Utils.findRequiredViewAsType(source, R.id.ads_view, "field 'banneradd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.status_layout, "field 'status_download' and method 'AllStatus'");
    target.status_download = Utils.castView(view, R.id.status_layout, "field 'status_download'", LinearLayout.class);
    statusView = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // released, so a quick double tap starts one screen and makes one ad call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AllStatus(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stickers_layout, "field 'wa_stickers' and method 'AllStickers'");
    target.wa_stickers = Utils.castView(view, R.id.stickers_layout, "field 'wa_stickers'", LinearLayout.class);
    stickersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AllStickers(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.nocrop_layout, "field 'no_crop_dp' and method 'TalneRo'");
    target.no_crop_dp = Utils.castView(view, R.id.nocrop_layout, "field 'no_crop_dp'", LinearLayout.class);
    noCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.TalneRo(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mydownloads_layout, "field 'my_downloads' and method 'MyDownloads'");
    target.my_downloads = Utils.castView(view, R.id.mydownloads_layout, "field 'my_downloads'", LinearLayout.class);
    myDownloadsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.MyDownloads(clickedView);
      }
    });
    // The surrounding layout gets no listener; only the text view with id view_all runs
    // viewAllStatus.
    target.view_all = Utils.findRequiredViewAsType(source, R.id.view_all_layout, "field 'view_all'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.view_all, "field 'view_all_tv' and method 'viewAllStatus'");
    target.view_all_tv = Utils.castView(view, R.id.view_all, "field 'view_all_tv'", TextView.class);
    viewAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewAllStatus(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivityV2 target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banneradd = null;
    target.status_download = null;
    target.wa_stickers = null;
    target.no_crop_dp = null;
    target.my_downloads = null;
    target.view_all = null;
    target.view_all_tv = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold the
    // activity through the anonymous listener classes.
    statusView.setOnClickListener(null);
    statusView = null;
    stickersView.setOnClickListener(null);
    stickersView = null;
    noCropView.setOnClickListener(null);
    noCropView = null;
    myDownloadsView.setOnClickListener(null);
    myDownloadsView = null;
    viewAllView.setOnClickListener(null);
    viewAllView = null;
  }
}
