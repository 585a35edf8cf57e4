/*
 * Checks Tools helpers: coin formatting, display size, Android version and Samsung checks, and
 * toasts.
 */
package com.dalrador.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.Build;

import com.quadara.yogrt.android.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void decimalCoinsGroupThousandsAndRound() {
        assertEquals("1,234,567", Tools.getDecimalCoins("1234567"));
        // Rounds to a whole number before grouping, so 999.6 becomes 1,000.
        assertEquals("1,000", Tools.getDecimalCoins("999.6"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void displaySizeGivesTheShorterSideAsX() {
        Point size = Tools.getDisplaySize(RuntimeEnvironment.getApplication());
        assertTrue(size.x < size.y);
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels, size.x);
    }

    @Test
    public void versionAndSamsungChecks() {
        // Both bounds are inclusive: the current SDK counts as lying between itself and itself.
        assertTrue(Tools.isBetweenAndroidVersions(Build.VERSION.SDK_INT, Build.VERSION.SDK_INT));
        // The Robolectric SDK lies above this range, so false is expected.
        assertFalse(Tools.isBetweenAndroidVersions(Build.VERSION_CODES.LOLLIPOP, Build.VERSION_CODES.LOLLIPOP_MR1));
        ShadowBuild.setManufacturer("samsung");
        // The manufacturer alone does not make a device count as broken.
        assertFalse(Tools.isBrokenSamsungDevice());
    }

    @Test
    public void showToastShowsItsText() {
        Tools.showToast(RuntimeEnvironment.getApplication(), "Coins +100");
        assertEquals("Coins +100", ShadowToast.getTextOfLatestToast());
    }
}
