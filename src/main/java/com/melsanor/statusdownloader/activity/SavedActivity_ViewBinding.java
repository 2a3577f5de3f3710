/*
 * Binds SavedActivity's pager, tab layout and three icons from its layout, and sends clicks on the
 * back arrow, share icon and delete icon to setBack_arrow, share and delete. Each clicked view is
 * also kept in a field of its own, so unbind can detach the listeners after it has nulled the
 * target's fields. A second unbind throws.
 */
package com.melsanor.statusdownloader.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melsanor.statusdownloader.R;

public class SavedActivity_ViewBinding implements Unbinder {
  public SavedActivity target;

  public View backArrowView;

  public View shareAllView;

  public View deleteAllView;

  @UiThread
  public SavedActivity_ViewBinding(final SavedActivity target, View source) {
    this.target = target;

    View view;
    // Every required lookup throws IllegalStateException, naming the quoted field, if the id is
    // missing or the view has the wrong type.
    target.pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.status_back_arrow, "field 'back_arrow' and method 'setBack_arrow'");
    target.back_arrow = Utils.castView(view, R.id.status_back_arrow, "field 'back_arrow'", ImageView.class);
    backArrowView = view;
    // The debouncing listener ignores further clicks until the main thread has handled this one,
    // so a double tap runs setBack_arrow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBack_arrow();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_all, "field 'share_all' and method 'share'");
    target.share_all = Utils.castView(view, R.id.share_all, "field 'share_all'", ImageView.class);
    shareAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_all, "field 'delete_all' and method 'delete'");
    target.delete_all = Utils.castView(view, R.id.delete_all, "field 'delete_all'", ImageView.class);
    deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedActivity target = this.target;
    // target is cleared first, so calling unbind twice fails fast instead of dereferencing null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.back_arrow = null;
    target.share_all = null;
    target.delete_all = null;
    target.tabs = null;

    // Each listener is removed through the stored view, because target.back_arrow and the other
    // fields are already null at this point.
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    shareAllView.setOnClickListener(null);
    shareAllView = null;
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;

  }
}
