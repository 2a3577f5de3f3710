/*
 * Binds the views of a StoryFragmentV2 layout to that fragment's fields and later releases them,
 * following ButterKnife's Unbinder contract. The constructor looks up each view by id in the given
 * root view and assigns it to the matching field on the target. unbind sets those same fields to
 * null and drops the reference to the target. unbind may run only once per binding, and only after
 * the constructor has run.
 */
package com.melsanor.statusdownloader.v2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsanor.statusdownloader.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StoryFragmentV2_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind clears it; a null value here means the binding has
     * already been released.
     */
    public StoryFragmentV2 target;

    /**
     * Must run on the UI thread, after the fragment's view has been inflated, so that every id can
     * be found under source.
     */
    @UiThread
    public StoryFragmentV2_ViewBinding(StoryFragmentV2 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, and the quoted field name goes into that error message.
        target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", ImageView.class);
        target.tv_no_status = Utils.findRequiredViewAsType(source, R.id.tv_no_status, "field 'tv_no_status'", TextView.class);
        // The nine circular image views map in order to ids main_circular1 through main_circular9.
        target.main_circular1 = Utils.findRequiredViewAsType(source, R.id.main_circular1, "field 'main_circular1'", CircleImageView.class);
        target.main_circular2 = Utils.findRequiredViewAsType(source, R.id.main_circular2, "field 'main_circular2'", CircleImageView.class);
        target.main_circular3 = Utils.findRequiredViewAsType(source, R.id.main_circular3, "field 'main_circular3'", CircleImageView.class);
        target.main_circular4 = Utils.findRequiredViewAsType(source, R.id.main_circular4, "field 'main_circular4'", CircleImageView.class);
        target.main_circular5 = Utils.findRequiredViewAsType(source, R.id.main_circular5, "field 'main_circular5'", CircleImageView.class);
        target.main_circular6 = Utils.findRequiredViewAsType(source, R.id.main_circular6, "field 'main_circular6'", CircleImageView.class);
        target.main_circular7 = Utils.findRequiredViewAsType(source, R.id.main_circular7, "field 'main_circular7'", CircleImageView.class);
        target.main_circular8 = Utils.findRequiredViewAsType(source, R.id.main_circular8, "field 'main_circular8'", CircleImageView.class);
        target.main_circular9 = Utils.findRequiredViewAsType(source, R.id.main_circular9, "field 'main_circular9'", CircleImageView.class);
        target.tv_viewAll = Utils.findRequiredViewAsType(source, R.id.tv_viewAll, "field 'tv_viewAll'", TextView.class);
        target.adsbanner = Utils.findRequiredViewAsType(source, R.id.adsbanner, "field 'adsbanner'", LinearLayout.class);
        target.mLinear = Utils.findRequiredViewAsType(source, R.id.mLinear, "field 'mLinear'", LinearLayout.class);
        target.removeads = Utils.findRequiredViewAsType(source, R.id.removeads, "field 'removeads'", ImageView.class);
    }

    /**
     * Subclasses that override this must call super so that these fields are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        StoryFragmentV2 target = this.target;
        // A second call to unbind lands here, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields, so the guard above stops any later call even while
        // this call is still running.
        this.target = null;

        // Each field set in the constructor is set to null here, so the fragment no longer holds
        // views from a layout that is gone.
        target.setting = null;
        target.tv_no_status = null;
        target.main_circular1 = null;
        target.main_circular2 = null;
        target.main_circular3 = null;
        target.main_circular4 = null;
        target.main_circular5 = null;
        target.main_circular6 = null;
        target.main_circular7 = null;
        target.main_circular8 = null;
        target.main_circular9 = null;
        target.tv_viewAll = null;
        target.adsbanner = null;
        target.mLinear = null;
        target.removeads = null;
    }
}
