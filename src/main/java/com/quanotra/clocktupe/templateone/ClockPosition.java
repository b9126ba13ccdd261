/*
 * Lets the user drag a composed clock preview across a full-screen background and stores where it
 * ends up. SetUpBitmap builds the preview from four layer choices kept in separate preference
 * files. It places the preview at the X and Y saved in MY_PREF, or centred when none are saved.
 * The touch listener moves the view and the reset button re-centres it. Tapping the back image
 * saves the position and leaves; the back key leaves directly only when nothing changed, and
 * otherwise asks through DialogExit. Leaving goes through a WAMS interstitial whose close callback
 * finishes the activity.
 */
package com.quanotra.clocktupe.templateone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotra.clocktupe.templateone.helper.DialogClickListener;
import com.quanotra.clocktupe.templateone.helper.DialogExit;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;

public class ClockPosition extends WAMSActivity implements DialogClickListener {

    ImageView imgBack, imgClockPreview;
    Button btnReset;

    /**
     * Offset from the finger's raw screen point to the preview's top-left corner, captured on
     * ACTION_DOWN so the view keeps the same grip during later moves instead of jumping its corner
     * to the finger.
     */
    int delX, delY;
    /**
     * Kept in a field because onDialogButtonClick must dismiss the same dialog that onBackPressed
     * shows.
     */
    DialogExit dialogExit;
    /**
     * Screen size in pixels, filled once in onCreate and used as the drag bounds, the centred
     * default position and the scale target for the bitmaps.
     */
    DisplayMetrics metrics;
    RelativeLayout background, BannerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clock_position);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        BannerHolder = findViewById(R.id.BannerHolder);

        background = findViewById(R.id.activity_clock_position);
        final Typeface tf = Typeface.createFromAsset(getAssets(), getString(R.string.interface_font));

        TextView textView = findViewById(R.id.txtClockPosition);
        textView.setTypeface(tf);

        btnReset = findViewById(R.id.btnReset);
        btnReset.setTypeface(tf);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Centres the preview using the view's current measured size; the new spot is
                // stored only when the back image is tapped.
                imgClockPreview.setX((metrics.widthPixels / 2) - (imgClockPreview.getWidth() / 2));
                imgClockPreview.setY((metrics.heightPixels / 2) - (imgClockPreview.getHeight() / 2));
            }
        });

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates are truncated to int before storing; SetUpBitmap later reads them
                // back as layout margins.
                getSharedPreferences("MY_PREF", MODE_PRIVATE).edit().putInt("X", (int) imgClockPreview.getX()).apply();
                getSharedPreferences("MY_PREF", MODE_PRIVATE).edit().putInt("Y", (int) imgClockPreview.getY()).apply();

                // A false result means no ad was shown, so the activity finishes at once; when one
                // is shown, onInterstitialClose finishes it on the matching Forward action id.
                if (!WAMS.getInstance().showInterstitial(ClockPosition.this, ClockPosition.this.getString(R.string.Forward), ClockPosition.this)) {
                    finish();
                }
            }
        });

        imgClockPreview = findViewById(R.id.imgClockPreview);
        // Runs after imgClockPreview is looked up, since it sets the image and layout parameters
        // on that view.
        SetUpBitmap();

        imgClockPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        delX = (int) (imgClockPreview.getX() - event.getRawX());
                        delY = (int) (imgClockPreview.getY() - event.getRawY());
                        Log.e("TAG", imgClockPreview.getX() + " " + imgClockPreview.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each axis is checked on its own, so a move past one edge still updates
                        // the other axis. The bounds are strict: on a 1080-pixel-wide screen with
                        // a 400-pixel view, x is accepted only between 0 and 680, both excluded.
                        if (event.getRawX() + delX < (metrics.widthPixels - imgClockPreview.getWidth()) && event.getRawX() + delX > 0) {
                            imgClockPreview.setX(event.getRawX() + delX);
                        }

                        if (event.getRawY() + delY < (metrics.heightPixels - imgClockPreview.getHeight()) && event.getRawY() + delY > 0) {
                            imgClockPreview.setY(event.getRawY() + delY);
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes ACTION_DOWN, which lets the view receive the following
                // ACTION_MOVE events.
                return true;
            }
        });
    }

    private void SetUpBitmap() {

        int background;
        int boundaries;
        int clockHands;
        int clockWidgets;
        Bitmap bmpBackground;
        Bitmap bmpBoundaries;
        Bitmap bmpClockHands;
        Bitmap bmpClockWidgets;

        // Each layer index is stored as a string in its own preference file and defaults to "1"; a
        // non-numeric stored value makes parseInt throw NumberFormatException.
        background = Integer.parseInt(getSharedPreferences("previewBG", MODE_PRIVATE).getString("BG", "1"));
        boundaries = Integer.parseInt(getSharedPreferences("previewTicks", MODE_PRIVATE).getString("ticks", "1"));
        clockHands = Integer.parseInt(getSharedPreferences("previewHands", MODE_PRIVATE).getString("hands", "1"));
        clockWidgets = Integer.parseInt(getSharedPreferences("previewWidgets", MODE_PRIVATE).getString("widgets", "1"));

        // Drawable names are built from the indexes, e.g. background 3 resolves bg3 and hands 2
        // resolves hands_2_custom.
        bmpBackground = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("bg" + background, "drawable", getPackageName()));
        bmpBoundaries = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("ticks_c" + boundaries, "drawable", getPackageName()));
        bmpClockWidgets = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("widgets_" + clockWidgets + "_custom", "drawable", getPackageName()));
        bmpClockHands = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("hands_" + clockHands + "_custom", "drawable", getPackageName()));


        // All four layers use the factor computed from the background alone, so they keep their
        // sizes relative to each other.
        float scaleSize = CheckDimensions(bmpBackground.getWidth(), bmpBackground.getHeight(), metrics.widthPixels, metrics.heightPixels);


        if (scaleSize != 1.0f) {
            bmpBackground = Bitmap.createScaledBitmap(bmpBackground, (int) (bmpBackground.getWidth() * scaleSize), (int) (bmpBackground.getHeight() * scaleSize), true);
            bmpBoundaries = Bitmap.createScaledBitmap(bmpBoundaries, (int) (bmpBoundaries.getWidth() * scaleSize), (int) (bmpBoundaries.getHeight() * scaleSize), true);
            bmpClockHands = Bitmap.createScaledBitmap(bmpClockHands, (int) (bmpClockHands.getWidth() * scaleSize), (int) (bmpClockHands.getHeight() * scaleSize), true);
            bmpClockWidgets = Bitmap.createScaledBitmap(bmpClockWidgets, (int) (bmpClockWidgets.getWidth() * scaleSize), (int) (bmpClockWidgets.getHeight() * scaleSize), true);
        }

        // setBackground exists only from API 16, so older devices keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.background.setBackground(new BitmapDrawable(bmpBackground));
        }

        // The canvas takes its size from the widgets layer. Layers are drawn at the origin in the
        // order ticks, widgets, hands, so the hands end up on top.
        Bitmap finalBitmap = Bitmap.createBitmap(bmpClockWidgets.getWidth(), bmpClockWidgets.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(bmpBoundaries, new Matrix(), null);
        canvas.drawBitmap(bmpClockWidgets, new Matrix(), null);
        canvas.drawBitmap(bmpClockHands, new Matrix(), null);

        imgClockPreview.setImageBitmap(finalBitmap);

        // Without a saved position the preview is centred: a 1080-pixel-wide screen and a
        // 400-pixel bitmap give X = 540 - 200 = 340.
        int X = getSharedPreferences("MY_PREF", MODE_PRIVATE).getInt("X", (metrics.widthPixels / 2) - (finalBitmap.getWidth() / 2));
        int Y = getSharedPreferences("MY_PREF", MODE_PRIVATE).getInt("Y", (metrics.heightPixels / 2) - (finalBitmap.getHeight() / 2));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = X;
        layoutParams.topMargin = Y;
        imgClockPreview.setLayoutParams(layoutParams);

        bmpBoundaries.recycle();
        bmpClockWidgets.recycle();
        bmpClockHands.recycle();

    }

    /**
     * Returns the factor that scales the bitmap against the screen. When both sides are at least
     * the screen's, or both at most, it takes the larger ratio so the result covers the screen:
     * 500x800 on 1080x1920 gives max(2.16, 2.4) = 2.4, i.e. 1200x1920. When only the width is
     * larger it uses the height ratio, e.g. 1200x1600 gives 1.2, i.e. 1440x1920. When only the
     * height is larger it uses the width ratio.
     */
    static float CheckDimensions(int bmpWidth, int bmpHeight, int screenWidth, int screenHeight) {
        float scaleX;
        float scaleY;

        if (bmpWidth >= screenWidth && bmpHeight >= screenHeight) {
            scaleX = (float) screenWidth / bmpWidth;
            scaleY = (float) screenHeight / bmpHeight;
            return Math.max(scaleX, scaleY);
        } else if (bmpWidth <= screenWidth && bmpHeight <= screenHeight) {
            scaleX = (float) screenWidth / bmpWidth;
            scaleY = (float) screenHeight / bmpHeight;
            return Math.max(scaleX, scaleY);
        } else if (bmpWidth > screenWidth && bmpHeight <= screenHeight) {
            return (float) screenHeight / bmpHeight;
        } else if (bmpHeight > screenHeight && bmpWidth <= screenWidth) {
            return (float) screenWidth / bmpWidth;
        }
        return 1.0f;
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking only when the current position equals the saved one, or the
        // centred default when nothing is saved; the stored int is compared with the float from
        // getX and getY.
        if (getSharedPreferences("MY_PREF", MODE_PRIVATE).getInt("X", (metrics.widthPixels / 2) - (imgClockPreview.getWidth() / 2)) == imgClockPreview.getX() && getSharedPreferences("MY_PREF", MODE_PRIVATE).getInt("Y", (metrics.heightPixels / 2) - (imgClockPreview.getHeight() / 2)) == imgClockPreview.getY()) {
            finish();
        } else {
            dialogExit = new DialogExit(this, this);
            dialogExit.show();
        }


    }

    @Override
    public void onInterstitialClose(String actionID) {
        if (actionID.equalsIgnoreCase(getString(R.string.Forward))) {
            finish();
        }
    }

    @Override
    public void onDialogButtonClick(View v) {
        switch (v.getId()) {
            // Yes leaves without saving the position, through the same interstitial path as the
            // back image.
            case R.id.bntYes:
                dialogExit.dismiss();

                if (!WAMS.getInstance().showInterstitial(this, getString(R.string.Forward), this)) {
                    finish();
                }

                break;

            case R.id.bntNo:
                dialogExit.dismiss();
                break;
        }
    }

    @Override
    public void onWAMSBannerReady(String actionId) {
        // addBanner may return null, in which case any banner already in the holder stays.
        View banner = WAMS.getInstance().addBanner(this, getString(R.string.Banner));
        if (banner != null) {
            BannerHolder.removeAllViews();
            BannerHolder.addView(banner);
        }
    }

    /**
     * Left empty: this screen takes no action on these start-up events.
     */
    @Override
    public void onAppStartAllFailed() {

    }

    @Override
    public void onAppStartReady(boolean b) {

    }

    @Override
    public void onAppStartLoaded(int position, ProviderManager providerManager) {

    }

}
