/*
 * Checks BackgroundUtil's three background builders against Robolectric's draw description of each
 * bitmap. The image is 75 x 133 and the screen is 320 x 470, because the mdpi qualifier makes dp
 * equal px. Each expected string is rebuilt with the same float arithmetic, so crop rows and
 * scaled heights match digit for digit.
 */
package com.evtalix.connector.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The placeholder main_bg is 75 x 133; the screen is 320 x 470 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class BackgroundUtilTest {

    private Activity activity;
    private int statusBar;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The status bar height comes from BackgroundUtil itself, so the expected offset follows
        // whatever it reports.
        statusBar = BackgroundUtil.getStatusBarHeight(activity);
    }

    /**
     * Every builder must return a bitmap the size of the screen before its description is
     * compared.
     */
    private static String drawn(Bitmap bitmap) {
        assertEquals(320, bitmap.getWidth());
        assertEquals(470, bitmap.getHeight());
        return shadowOf(bitmap).getDescription();
    }

    @Test
    public void widthScaledImageBelowTheStatusBar() {
        // iH = 133 * 320 / 75; the drawn height is iH minus twice the status bar.
        float iH = 133 * 320f / 75;
        // 133 * 320 / 75 = 567.4667 px; the image is drawn at y = statusBar, with that height less
        // two status bars.
        assertEquals("Bitmap (320 x 470)draw color -16777216\nBitmap at (0.0," + (float) statusBar + ") with height="
                        + (iH - 2 * statusBar) + " and width=320.0 taken from Rect(0, 0 - 75, 133)",
                drawn(BackgroundUtil.makeGameMainBackgroundBitmap(activity)));
    }

    @Test
    public void centreOfTheImageFillsTheScreen() {
        float ratio = 320f / 75;
        // The image scales by 4.2667 to 567.47 px high, 97.47 px more than the screen; half of
        // that, 48.73 px, is 11.42 source rows, so the crop runs from row 11 to (int) 121.58 =
        // 121.
        float dH = ((133 * ratio - 470) / 2) / ratio;
        assertEquals("Bitmap (320 x 470)draw color -16777216\nBitmap at (0.0,0.0) with height=470.0"
                        + " and width=320.0 taken from Rect(0, " + (int) dH + " - 75, " + (int) (133 - dH) + ")",
                drawn(BackgroundUtil.makeGameMainBackgroundBitmap2(activity)));
    }

    @Test
    public void screenShapedCropStopsAboveTheNavigationBar() {
        // A crop with the screen's shape at the image's full height is 133 * 320 / 470 = 90.55
        // wide, truncated to 90.
        int bi = (int) (133 * 320f / 470);
        int navigationBar = BackgroundUtil.getNavigationBarHeight(activity);
        // The drawn height is the screen height less the navigation bar.
        assertEquals("Bitmap (320 x 470)draw color -16777216\nBitmap at (0.0,0.0) with height=" + (470f - navigationBar)
                        + " and width=320.0 taken from Rect(0, 0 - " + bi + ", 133)",
                drawn(BackgroundUtil.makeGameMainBackgroundBitmap3(activity)));
    }
}
