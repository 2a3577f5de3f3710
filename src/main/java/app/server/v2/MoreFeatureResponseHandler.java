/*
 * Eagerly created process-wide holder for the MoreFeature list. It has no getter, so readers use
 * the public field directly, and the setter stores the caller's list rather than a copy.
 */
package app.server.v2;

import java.util.ArrayList;

public class MoreFeatureResponseHandler {
    public static final MoreFeatureResponseHandler instance = new MoreFeatureResponseHandler();

    public ArrayList<MoreFeature> moreFeatures = new ArrayList<>();

    public static MoreFeatureResponseHandler getInstance() {
        return instance;
    }

    public void setMoreFeatures(ArrayList<MoreFeature> moreFeatures) {
        this.moreFeatures = moreFeatures;
    }


}
