/*
 * Stand-in for the WAMS ad network's activity base, which no registry serves. It announces a ready
 * banner once the screen is created, as the network does.
 */
package com.wamslib;

import android.app.Activity;
import android.os.Bundle;

import com.wamslib.manager.ProviderManager;

public abstract class WAMSActivity extends Activity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onWAMSBannerReady("banner");
    }

    public abstract void onInterstitialClose(String actionId);

    public abstract void onWAMSBannerReady(String actionId);

    public abstract void onAppStartAllFailed();

    public abstract void onAppStartReady(boolean ready);

    public abstract void onAppStartLoaded(int position, ProviderManager providerManager);
}
