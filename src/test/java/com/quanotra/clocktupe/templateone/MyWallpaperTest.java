/*
 * Checks that the menu's live preview names the wallpaper service and that its engine draws the
 * saved choices. Preferences are written through the menu first, and the preview intent's
 * component is built as a service. Its engine is then given a holder whose canvas paints into a
 * 360x640 bitmap, so the test can read pixels back.
 */
package com.quanotra.clocktupe.templateone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallpaperTest {

    /** A surface whose canvas draws on a bitmap of the screen's size. */
    static class BitmapSurfaceHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * The bitmap is 360x640, the same size as the background drawable, so the scale comes out
         * as 1. The pixel checks below rely on that.
         */
        final Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);

        @Override
        public Canvas lockCanvas() {
            // Each lock returns a new canvas, and every canvas draws onto the same bitmap.
            return new Canvas(bitmap);
        }
    }

    @Test
    public void livePreviewNamesTheWallpaperThatDrawsTheChosenClock() throws Exception {
        CustomiseWallpaper menu = CustomiseWallpaperTest.launch();
        menu.getSharedPreferences("previewBG", Context.MODE_PRIVATE).edit().putString("BG", "3").apply();
        menu.getSharedPreferences("previewTicks", Context.MODE_PRIVATE).edit().putString("ticks", "2").apply();
        menu.getSharedPreferences("previewWidgets", Context.MODE_PRIVATE).edit().putString("widgets", "4").apply();
        // The saved X and Y replace the centring, so the clock's top-left corner sits at (50,
        // 100).
        menu.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("X", 50).putInt("Y", 100).apply();

        Intent preview = CustomiseWallpaperTest.open(menu, R.id.btnLivePreview);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        // Starting the preview also records "0" under "type" in the "activity" preferences.
        assertEquals("0", menu.getSharedPreferences("activity", Context.MODE_PRIVATE).getString("type", null));
        ComponentName named = preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);

        WallpaperService service = Robolectric.buildService(
                Class.forName(named.getClassName()).asSubclass(WallpaperService.class)).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        // The service's own surface gives no canvas here: nothing is drawn.
        engine.onVisibilityChanged(true);
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder();
        engine.onSurfaceChanged(holder, 0, 360, 640);

        Bitmap drawn = holder.bitmap;
        assertEquals(Color.parseColor("#1E3A8A"), drawn.getPixel(0, 0));
        assertEquals(Color.parseColor("#1E3A8A"), drawn.getPixel(359, 639));
        // Clock points are drawable coordinates offset by (50, 100) at scale 1. Ticks use choice 2
        // and widgets choice 4. Hands have no saved choice in this test, so Draw falls back to
        // choice 1.
        assertEquals(Color.parseColor("#4ADE80"), drawn.getPixel(50 + 99, 100 + 9));
        assertEquals(Color.parseColor("#FACC15"), drawn.getPixel(50 + 100, 100 + 145));
        assertEquals(Color.parseColor("#F87171"), drawn.getPixel(50 + 100, 100 + 60));
    }
}
