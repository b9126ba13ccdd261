/*
 * Drives the four chooser screens from the customise menu under Robolectric. Each test opens a
 * chooser, taps a grid row, and checks the one-based preference it saves and which row shows the
 * selector. It then starts ClockPosition to see the choice drawn. One test serves a native ad to
 * check the shifted indexes, and another checks PredefinedAdapter in a bare host activity. Idling
 * the main looper after each step lets posted layout and adapter work finish before the asserts
 * run.
 */
package com.quanotra.clocktupe.templateone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.quanotra.clocktupe.templateone.adapter.PredefinedAdapter;
import com.wamslib.WAMS;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooserTest {

    /**
     * Clears the served ad after every test, so the next test opens choosers with no ad row.
     */
    @After
    public void serveNoAd() {
        WAMS.getInstance().setNativeAd(null);
    }

    /**
     * Robolectric only records the intent that the menu click starts. The helper builds that
     * intent's class as an activity, so this one helper opens any of the four choosers.
     */
    static ChooseActivity openFromMenu(int buttonId) throws Exception {
        Intent intent = CustomiseWallpaperTest.open(CustomiseWallpaperTest.launch(), buttonId);
        ChooseActivity chooser = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(ChooseActivity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chooser;
    }

    static View row(RecyclerView list, int row) {
        // This only works for rows that are laid out. findViewHolderForAdapterPosition returns
        // null for any other row, and the dereference then throws.
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    static void tap(ChooseActivity chooser, int row) {
        // performClick reaches the listener that ChooseActivity set when the row was attached.
        // Idling then lets the adapter redraw the selector.
        row(chooser.recyclerView, row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean marked(ChooseActivity chooser, int row) {
        return row(chooser.recyclerView, row).findViewById(R.id.imgListItemPredefinedSelector).getVisibility() == View.VISIBLE;
    }

    /** Chooses the third row from the menu, and returns the clock position screen started after. */
    static ClockPosition chooseThird(int buttonId, String prefName, String key) throws Exception {
        ChooseActivity chooser = openFromMenu(buttonId);
        // With nothing saved, row 0 carries the selector. Tapping row 2 saves "3", because the
        // stored choice is the index plus one.
        assertTrue(marked(chooser, 0));
        tap(chooser, 2);
        assertEquals("3", chooser.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, null));
        assertTrue(marked(chooser, 2));
        assertFalse(marked(chooser, 0));
        return ClockPositionTest.start(null);
    }

    @Test
    public void backgroundChoiceIsShown() throws Exception {
        ClockPosition screen = chooseThird(R.id.btnSetBackground, "previewBG", "BG");
        assertEquals(Color.parseColor("#1E3A8A"), ClockPositionTest.background(screen).getPixel(0, 0));
    }

    @Test
    public void ticksChoiceIsComposed() throws Exception {
        ClockPosition screen = chooseThird(R.id.btnSetClockBack, "previewTicks", "ticks");
        // The points are in the clock drawables' own 200-pixel coordinates, and previewColour
        // scales them to the preview bitmap.
        assertEquals(Color.parseColor("#60A5FA"), ClockPositionTest.previewColour(screen, 99, 9));
    }

    @Test
    public void handsChoiceIsComposed() throws Exception {
        ClockPosition screen = chooseThird(R.id.btnSetClockHands, "previewHands", "hands");
        assertEquals(Color.parseColor("#60A5FA"), ClockPositionTest.previewColour(screen, 100, 60));
    }

    @Test
    public void widgetsChoiceIsComposed() throws Exception {
        ClockPosition screen = chooseThird(R.id.btnSetClockWidgets, "previewWidgets", "widgets");
        assertEquals(Color.parseColor("#60A5FA"), ClockPositionTest.previewColour(screen, 100, 145));
    }

    @Test
    public void adRowTakesItsPlaceAndShiftsTheChoicesAfterIt() throws Exception {
        // The title is longer than twenty characters. The row 2 check expects its first twenty
        // characters followed by "...".
        WAMS.getInstance().setNativeAd(new NativeAd("A title longer than twenty characters", "Install"));
        ChooseActivity chooser = openFromMenu(R.id.btnSetBackground);
        // Opening the screen while an ad is served stores "1" under "ADB", which turns on
        // ChooseActivity's skip-and-shift rule. The grid then has five rows, with the ad at row 2.
        assertEquals("1", chooser.getSharedPreferences("native", Context.MODE_PRIVATE).getString("ADB", null));
        assertEquals(5, chooser.recyclerView.getAdapter().getItemCount());
        assertEquals("A title longer than ...",
                ((TextView) row(chooser.recyclerView, 2).findViewById(R.id.txtNativTitle)).getText().toString());

        ImageView afterAd = row(chooser.recyclerView, 3).findViewById(R.id.imgListItemPredefined);
        // The image for row 3 arrives after layout. The loop polls up to 200 times, 10 ms apart,
        // idling the looper each time. If the image never arrives, the cast below fails on null
        // after about two seconds.
        for (int i = 0; i < 200 && afterAd.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Row 3 shows background index 2, the same drawable that backgroundChoiceIsShown expects
        // for the third choice.
        assertEquals(Color.parseColor("#1E3A8A"), ((BitmapDrawable) afterAd.getDrawable()).getBitmap().getPixel(1, 1));

        // Tapping the ad row saves nothing. Tapping row 3 gives index 3 - 1 = 2, which is saved as
        // "3".
        tap(chooser, 2);
        assertNull(chooser.getSharedPreferences("previewBG", Context.MODE_PRIVATE).getString("BG", null));
        tap(chooser, 3);
        assertEquals("3", chooser.getSharedPreferences("previewBG", Context.MODE_PRIVATE).getString("BG", null));
        assertTrue(marked(chooser, 3));
        assertFalse(marked(chooser, 0));
    }

    /**
     * PredefinedAdapter marks a row by the selector's bitmap rather than by visibility. For
     * assertFalse to pass, an unmarked row must still hold a BitmapDrawable, only one without a
     * bitmap.
     */
    static boolean predefinedMarked(RecyclerView list, int row) {
        ImageView selector = row(list, row).findViewById(R.id.imgListItemPredefinedSelector);
        return ((BitmapDrawable) selector.getDrawable()).getBitmap() != null;
    }

    @Test
    public void predefinedListMarksTheSavedClockAndReset() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Saved before the adapter is built, so the adapter reads "3" and marks row 2.
        host.getSharedPreferences("predefinedClock", Context.MODE_PRIVATE).edit().putString("pClock", "3").apply();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new GridLayoutManager(host, 2));
        PredefinedAdapter adapter = new PredefinedAdapter(host);
        list.setAdapter(adapter);
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(predefinedMarked(list, 2));
        assertFalse(predefinedMarked(list, 0));
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.imgListItemPredefined)).getDrawable());

        // Reset takes a zero-based index, so 0 moves the mark onto row 0 and off row 2.
        adapter.Reset(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(predefinedMarked(list, 0));
        assertFalse(predefinedMarked(list, 2));
    }
}
