/*
 * The live wallpaper: draws what ClockPosition shows. The chosen background covers the surface,
 * scaled by ClockPosition's rule, and the clock composed from the chosen ticks, widgets and hands
 * is drawn over it at the same scale, at the X and Y saved in MY_PREF or centred when none are
 * saved. Nothing gives the hands a time, so the clock is drawn as composed.
 */
package com.quanotra.clocktupe.templateone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class MyWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    class ClockEngine extends Engine {

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Draw(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                Draw(getSurfaceHolder());
            }
        }
    }

    /** Draws nothing while the holder has no canvas to give. */
    void Draw(SurfaceHolder holder) {
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        Bitmap bmpBackground = Layer("bg" + Choice("previewBG", "BG"));
        Bitmap bmpClockWidgets = Layer("widgets_" + Choice("previewWidgets", "widgets") + "_custom");
        float scaleSize = ClockPosition.CheckDimensions(bmpBackground.getWidth(), bmpBackground.getHeight(), canvas.getWidth(), canvas.getHeight());

        Matrix matrix = new Matrix();
        matrix.setScale(scaleSize, scaleSize);
        canvas.drawBitmap(bmpBackground, matrix, null);

        // The clock takes its size from the widgets layer, as ClockPosition's preview does.
        int X = getSharedPreferences("MY_PREF", MODE_PRIVATE).getInt("X", (canvas.getWidth() / 2) - ((int) (bmpClockWidgets.getWidth() * scaleSize) / 2));
        int Y = getSharedPreferences("MY_PREF", MODE_PRIVATE).getInt("Y", (canvas.getHeight() / 2) - ((int) (bmpClockWidgets.getHeight() * scaleSize) / 2));
        matrix.postTranslate(X, Y);
        canvas.drawBitmap(Layer("ticks_c" + Choice("previewTicks", "ticks")), matrix, null);
        canvas.drawBitmap(bmpClockWidgets, matrix, null);
        canvas.drawBitmap(Layer("hands_" + Choice("previewHands", "hands") + "_custom"), matrix, null);

        holder.unlockCanvasAndPost(canvas);
    }

    /** The one-based choice stored under key in the preference file name. */
    private int Choice(String name, String key) {
        return Integer.parseInt(getSharedPreferences(name, MODE_PRIVATE).getString(key, "1"));
    }

    private Bitmap Layer(String drawableName) {
        return BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(drawableName, "drawable", getPackageName()));
    }
}
