// Stand-in for the unserved Facebook Audience Network SDK: only the members this app calls. No ad, nothing sent.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
