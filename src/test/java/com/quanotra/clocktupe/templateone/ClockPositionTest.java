/*
 * Checks ClockPosition under Robolectric: the background and composed preview drawn from saved
 * choices, centring on start, dragging within edge limits, the reset button, the back-key dialog,
 * and which exits save the position. The helpers build the screen and idle the main looper. They
 * read pixels back from the preview and background bitmaps, and replay a drag as down, move and up
 * events.
 */
package com.quanotra.clocktupe.templateone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockPositionTest {

    static ClockPosition start(Intent intent) {
        ClockPosition screen = Robolectric.buildActivity(ClockPosition.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static ImageView preview(ClockPosition screen) {
        return screen.findViewById(R.id.imgClockPreview);
    }

    static Bitmap background(ClockPosition screen) {
        // The background is the root layout's drawable, and it must be a BitmapDrawable for the
        // cast to succeed.
        return ((BitmapDrawable) screen.findViewById(R.id.activity_clock_position).getBackground()).getBitmap();
    }

    /** The preview's colour at a point of the 200-pixel clock drawables, at the preview's scale. */
    static int previewColour(ClockPosition screen, int x, int y) {
        Bitmap clock = ((BitmapDrawable) preview(screen).getDrawable()).getBitmap();
        // The preview can be larger than the drawables. For a 300-pixel bitmap the scale is 1.5,
        // so point (100, 60) reads pixel (150, 90).
        float scale = clock.getWidth() / 200f;
        return clock.getPixel((int) (x * scale), (int) (y * scale));
    }

    static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rawX, rawY, 0));
    }

    static void drag(View view, float byX, float byY) {
        // The drag starts 5 pixels inside the view's top-left corner, in parent coordinates, and
        // moves by byX and byY. A view that follows the finger therefore ends shifted by exactly
        // that amount.
        float x = view.getX() + 5, y = view.getY() + 5;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + byX, y + byY);
        touch(view, MotionEvent.ACTION_UP, x + byX, y + byY);
    }

    static Dialog pressBackExpectingDialog(ClockPosition screen) {
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void placesTheComposedClockAndSavesWhereItIsDragged() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("previewBG", Context.MODE_PRIVATE).edit().putString("BG", "2").apply();
        context.getSharedPreferences("previewTicks", Context.MODE_PRIVATE).edit().putString("ticks", "3").apply();
        context.getSharedPreferences("previewHands", Context.MODE_PRIVATE).edit().putString("hands", "4").apply();
        Intent intent = CustomiseWallpaperTest.open(CustomiseWallpaperTest.launch(), R.id.btnSetClockPosition);

        ClockPosition screen = start(intent);
        ImageView clock = preview(screen);
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        assertEquals(Color.parseColor("#14532D"), background(screen).getPixel(0, 0));
        assertEquals(Color.parseColor("#60A5FA"), previewColour(screen, 99, 9));
        assertEquals(Color.parseColor("#F87171"), previewColour(screen, 100, 145));
        assertEquals(Color.parseColor("#FACC15"), previewColour(screen, 100, 60));
        // This uses integer division: on a 720-wide screen with a 301-wide clock, centreX is 360 -
        // 150 = 210.
        float centreX = width / 2 - clock.getWidth() / 2, centreY = height / 2 - clock.getHeight() / 2;
        assertEquals(centreX, clock.getX(), 0);
        assertEquals(centreY, clock.getY(), 0);

        // Nothing moved: the back key leaves at once.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        screen = start(intent);
        clock = preview(screen);
        drag(clock, -30, 40);
        assertEquals(centreX - 30, clock.getX(), 0);
        assertEquals(centreY + 40, clock.getY(), 0);
        // Reset returns the clock to the centre computed above.
        screen.findViewById(R.id.btnReset).performClick();
        assertEquals(centreX, clock.getX(), 0);
        drag(clock, -30, 40);
        // A drag since the last save makes back ask first. No closes the dialog and keeps both the
        // screen and the dragged place.
        Dialog dialog = pressBackExpectingDialog(screen);
        dialog.findViewById(R.id.bntNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(centreX - 30, clock.getX(), 0);
        // Yes leaves without saving, so MY_PREF gets no X.
        pressBackExpectingDialog(screen).findViewById(R.id.bntYes).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).contains("X"));

        screen = start(intent);
        drag(preview(screen), 20, -10);
        // The back image saves the dragged place, so the next start puts the clock at the centre
        // plus (20, -10).
        screen.findViewById(R.id.imgBack).performClick();
        assertTrue(screen.isFinishing());
        screen = start(intent);
        assertEquals(centreX + 20, preview(screen).getX(), 0);
        assertEquals(centreY - 10, preview(screen).getY(), 0);
    }

    @Test
    public void dragStopsShortOfEachEdge() {
        ClockPosition screen = start(null);
        ImageView clock = preview(screen);
        // The largest X at which the whole clock is still on screen.
        int maxX = screen.getResources().getDisplayMetrics().widthPixels - clock.getWidth();
        int maxY = screen.getResources().getDisplayMetrics().heightPixels - clock.getHeight();

        // A drag to (1, 1) is allowed, but one more pixel toward the edge is refused. Positions
        // therefore stop at 1 and at max - 1, never at 0 or max.
        drag(clock, 1 - clock.getX(), 1 - clock.getY());
        assertEquals(1, clock.getX(), 0);
        assertEquals(1, clock.getY(), 0);
        drag(clock, -1, -1);
        assertEquals(1, clock.getX(), 0);
        assertEquals(1, clock.getY(), 0);
        // From x = 1, a move of maxX - 2 reaches maxX - 1, the last allowed place.
        drag(clock, maxX - 2, 0);
        assertEquals(maxX - 1, clock.getX(), 0);
        drag(clock, 1, 0);
        assertEquals(maxX - 1, clock.getX(), 0);
        drag(clock, 0, maxY - 2);
        assertEquals(maxY - 1, clock.getY(), 0);
        drag(clock, 0, 1);
        assertEquals(maxY - 1, clock.getY(), 0);
    }

    /** The 360x640 background covers screens smaller, larger, wider and taller than itself. */
    @Test
    public void backgroundCoversScreensOfEachShape() {
        // At mdpi each dp is one pixel. Each expected size is the 360x640 background scaled by the
        // larger of width/360 and height/640, then truncated. For example, 320x470 gives 320/360 =
        // 0.889, so 640 becomes 568. Likewise, 480x600 gives 1.333, which turns 360x640 into
        // 480x853.
        String[] screens = {"w320dp-h470dp", "w480dp-h1280dp", "w320dp-h800dp", "w480dp-h600dp"};
        int[][] sizes = {{320, 568}, {720, 1280}, {450, 800}, {480, 853}};
        for (int i = 0; i < screens.length; i++) {
            RuntimeEnvironment.setQualifiers(screens[i] + "-mdpi");
            Bitmap background = background(start(null));
            assertEquals(screens[i], sizes[i][0], background.getWidth());
            assertEquals(screens[i], sizes[i][1], background.getHeight());
        }
    }
}
