/*
 * Stand-in for the WAMS ad network, which no registry serves. It shows no interstitial and serves
 * no banner; a native ad is served only when one was handed to it with setNativeAd.
 */
package com.wamslib;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.wamslib.interfaces.WAMSNativeListener;

public class WAMS {

    private static final WAMS instance = new WAMS();
    private NativeAd nativeAd;

    public static WAMS getInstance() {
        return instance;
    }

    /** Shows no interstitial: false tells the caller to go on at once. */
    public boolean showInterstitial(Activity activity, String actionId, WAMSActivity listener) {
        return false;
    }

    /** Serves no banner. */
    public View addBanner(Activity activity, String actionId) {
        return null;
    }

    /** Answers at once, as a network does once its native ad is loaded or has failed. */
    public void loadNative(WAMSNativeListener listener) {
        listener.onWAMSNativeReady("WAMS");
    }

    public NativeAd getNativeAd(Context context, String actionId) {
        return nativeAd;
    }

    /** The ad that getNativeAd serves from now on; null serves none. */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
