/*
 * Checks the customise menu: which activity the launcher resolves, which screen each button
 * starts, and when the menu finishes. Its launch and open helpers are shared by the other tests,
 * which reach their screens the way a user would.
 */
package com.quanotra.clocktupe.templateone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomiseWallpaperTest {

    /** Starts the activity that the launcher resolves for this package. */
    static CustomiseWallpaper launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // The menu must be the first launcher match, so every test starts from the screen a user
        // would see.
        assertEquals(CustomiseWallpaper.class.getName(), found.get(0).activityInfo.name);
        return Robolectric.buildActivity(CustomiseWallpaper.class, launcher).setup().get();
    }

    /** Clicks the menu's button and returns the intent that it started. */
    static Intent open(Activity menu, int buttonId) {
        assertTrue(menu.findViewById(buttonId).performClick());
        // Robolectric records the started intent instead of opening the screen, so callers build
        // the activity from the returned intent.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsScreenAndBackFinishes() {
        CustomiseWallpaper menu = launch();
        assertEquals(ChooseBackground.class.getName(), open(menu, R.id.btnSetBackground).getComponent().getClassName());
        assertEquals(ChooseClockTicks.class.getName(), open(menu, R.id.btnSetClockBack).getComponent().getClassName());
        assertEquals(ChooseHands.class.getName(), open(menu, R.id.btnSetClockHands).getComponent().getClassName());
        assertEquals(ChooseWidgets.class.getName(), open(menu, R.id.btnSetClockWidgets).getComponent().getClassName());
        assertEquals(ClockPosition.class.getName(), open(menu, R.id.btnSetClockPosition).getComponent().getClassName());

        // Both the back image and the back key finish the menu. The second check uses a fresh menu
        // because the first one is already finishing.
        menu.findViewById(R.id.imgBackCustomise).performClick();
        assertTrue(menu.isFinishing());

        CustomiseWallpaper other = launch();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void onlyTheBackInterstitialFinishes() {
        CustomiseWallpaper menu = launch();
        // When an interstitial closes, only the Back string finishes the menu; the Forward string
        // leaves it open.
        menu.onInterstitialClose(menu.getString(R.string.Forward));
        assertFalse(menu.isFinishing());
        menu.onInterstitialClose(menu.getString(R.string.Back));
        assertTrue(menu.isFinishing());
    }
}
