/*
 * Stand-in for a native ad of the Facebook ad network, which is not served here: a title and a
 * call to action, and no network behind the views registered for it.
 */
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd {

    private final String adTitle;
    private final String adCallToAction;

    public NativeAd(String adTitle, String adCallToAction) {
        this.adTitle = adTitle;
        this.adCallToAction = adCallToAction;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    /** No network: a click on these views reports to nobody. */
    public void registerViewForInteraction(View container, List<View> clickableViews) {
    }
}
