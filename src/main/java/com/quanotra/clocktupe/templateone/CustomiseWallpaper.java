/*
 * Serves as a menu that opens one screen per customisation step: ChooseBackground,
 * ChooseClockTicks, ChooseHands, ChooseWidgets and ClockPosition. It can also launch the system
 * live wallpaper picker for a preview. Init makes this activity the click listener for every
 * button and gives each the interface font, and onClick routes by view id. Leaving by the back
 * image or the back key first offers a WAMS interstitial tagged with the Back action id. The
 * activity finishes when no ad is shown or when the ad closes.
 */
package com.quanotra.clocktupe.templateone;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;

public class CustomiseWallpaper extends WAMSActivity implements View.OnClickListener {

    TextView txtCustomise;
    Button btnSetBackgroung, btnSetClockBg, btnSetClockHands, btnSetClocksWidgets, btnLivePreview, btnClockPosition;
    Typeface tf;
    ImageView imgBack;
    RelativeLayout BannerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customise_wallpaper);

        Init();
    }

    /**
     * Every button shares this activity as listener, so a new button also needs a matching case in
     * onClick.
     */
    private void Init() {

        BannerHolder = findViewById(R.id.BannerHolder);

        tf = Typeface.createFromAsset(getAssets(), getString(R.string.interface_font));

        txtCustomise = findViewById(R.id.txtCustomise);
        txtCustomise.setTypeface(tf);


        btnSetBackgroung = findViewById(R.id.btnSetBackground);
        btnSetBackgroung.setOnClickListener(this);
        btnSetBackgroung.setTypeface(tf);

        btnSetClockBg = findViewById(R.id.btnSetClockBack);
        btnSetClockBg.setOnClickListener(this);
        btnSetClockBg.setTypeface(tf);

        btnSetClockHands = findViewById(R.id.btnSetClockHands);
        btnSetClockHands.setOnClickListener(this);
        btnSetClockHands.setTypeface(tf);

        btnSetClocksWidgets = findViewById(R.id.btnSetClockWidgets);
        btnSetClocksWidgets.setOnClickListener(this);
        btnSetClocksWidgets.setTypeface(tf);

        btnLivePreview = findViewById(R.id.btnLivePreview);
        btnLivePreview.setOnClickListener(this);
        btnLivePreview.setTypeface(tf);

        btnClockPosition = findViewById(R.id.btnSetClockPosition);
        btnClockPosition.setOnClickListener(this);
        btnClockPosition.setTypeface(tf);

        imgBack = findViewById(R.id.imgBackCustomise);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Goes through onBackPressed so the back image gets the same interstitial handling
            // as the back key.
            case R.id.imgBackCustomise:
                onBackPressed();
                break;

            case R.id.btnSetBackground:
                startActivity(new Intent(this, ChooseBackground.class));
                break;

            case R.id.btnSetClockBack:
                startActivity(new Intent(this, ChooseClockTicks.class));
                break;

            case R.id.btnSetClockHands:
                startActivity(new Intent(this, ChooseHands.class));
                break;

            case R.id.btnSetClockWidgets:
                startActivity(new Intent(this, ChooseWidgets.class));
                break;

            case R.id.btnSetClockPosition:
                startActivity(new Intent(this, ClockPosition.class));
                break;


            case R.id.btnLivePreview:
                // From API 16 the intent names MyWallpaper so the system opens its preview
                // directly; older devices get the general live wallpaper chooser instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, MyWallpaper.class));
                    // The "type" value "0" is written to the activity preference file before
                    // launching, on both paths.
                    this.getSharedPreferences("activity", MODE_PRIVATE).edit().putString("type", "0").apply();
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    this.getSharedPreferences("activity", MODE_PRIVATE).edit().putString("type", "0").apply();
                    startActivity(intent);
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a collection once the activity is torn down; System.gc is only a hint and may
        // do nothing.
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onBackPressed() {
        // A false result means no ad was shown, so the menu finishes now; otherwise
        // onInterstitialClose finishes it when the Back ad closes.
        if (!WAMS.getInstance().showInterstitial(this, getString(R.string.Back), this)) {
            System.gc();
            Runtime.getRuntime().gc();
            finish();
        }
    }

    @Override
    public void onWAMSBannerReady(String actionID) {
        // A null banner leaves the holder unchanged; otherwise it replaces whatever banner was
        // shown before.
        View banner = WAMS.getInstance().addBanner(this, getString(R.string.Banner));
        if (banner != null) {
            BannerHolder.removeAllViews();
            BannerHolder.addView(banner);
        }
    }

    @Override
    public void onInterstitialClose(String actionId) {
        // Only the Back action id finishes; closes for other ids leave the menu open.
        if (actionId.equalsIgnoreCase(getString(R.string.Back))) {
            System.gc();
            Runtime.getRuntime().gc();
            finish();
        }
    }

    /**
     * Left empty: the menu takes no action on these start-up events.
     */
    @Override
    public void onAppStartReady(boolean b) {

    }

    @Override
    public void onAppStartAllFailed() {

    }


    @Override
    public void onAppStartLoaded(int position, ProviderManager providerManager) {

    }

}
