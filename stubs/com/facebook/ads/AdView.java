// Stand-in for the unserved Facebook Audience Network SDK: only the members this app calls. No ad, nothing sent:
// the banner is an empty view.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {

    public AdView(Context context) {
        super(context);
    }
}
