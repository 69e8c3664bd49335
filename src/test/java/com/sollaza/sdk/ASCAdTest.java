/*
 * Checks the ad wrapper's pacing rules for rewarded videos and interstitials, using a counting
 * plugin in the ad slot. ads resets the counter, swaps the plugin in and sets the four control
 * numbers through a reflective call. storeLong backdates the saved times in the SDK's preferences,
 * so day and interval checks can be tested without waiting.
 */
package com.sollaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sollaza.sdk.plugin.ASCAd;
import com.sollaza.sdk.utils.GUtils;

import org.junit.Test;

public class ASCAdTest extends SdkTestBase {
    /**
     * Parameter types for the private setAdControl: start level, interval number, video number and
     * interval time, in that order.
     */
    private static final Class<?>[] CONTROL = {int.class, int.class, int.class, int.class};

    private ASCAd ads(int startLevel, int intervalNumber, int videoNumber, int intervalTime) throws Exception {
        CountingAd.inters = 0;
        // PLUGIN_9 is dropped so only the counting plugin answers ad calls.
        initSdk("PLUGIN_7", "com.sollaza.sdk.CountingAd", "PLUGIN_9", null);
        ASCAd ad = ASCAd.getInstance();
        call(ad, "setAdControl", CONTROL, startLevel, intervalNumber, videoNumber, intervalTime);
        return ad;
    }

    private void storeLong(String key, long value) {
        // Writes straight into the "asc_gutils" preferences, under the same keys the wrapper reads
        // its last video and interstitial times from.
        activity.getSharedPreferences("asc_gutils", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    @Test
    public void videosAreLimitedPerDay() throws Exception {
        ASCAd ad = ads(0, 0, 2, 0);
        // The first check with a limit of 2 stores the count 2; two setVideoCount calls bring it
        // to 0, and a third leaves it at 0 rather than going negative.
        assertTrue(ad.getVideoFlag()); // first judge seeds the count
        assertEquals(2, GUtils.getDisplayVideoCount(activity));
        ad.setVideoCount();
        ad.setVideoCount();
        assertEquals(0, GUtils.getDisplayVideoCount(activity));
        assertFalse(ad.getVideoFlag());
        ad.setVideoCount();
        assertEquals(0, GUtils.getDisplayVideoCount(activity));

        GUtils.setDisplayVideoCount(activity, 10);
        assertTrue(ad.isCanShowVideoJudge());
        assertEquals(2, GUtils.getDisplayVideoCount(activity)); // clamped to the limit

        GUtils.setDisplayVideoCount(activity, 0);
        // Moving the stored time back a full day counts as another day, so the count refills to
        // the limit of 2.
        storeLong("display_video_time", System.currentTimeMillis() - 24L * 3600 * 1000);
        assertTrue(ad.isCanShowVideoJudge()); // another day refills
        assertEquals(2, GUtils.getDisplayVideoCount(activity));
        ad.setVideoCount();
        ad.setVideoCount();
        assertFalse(ad.isCanShowVideoJudge()); // the refill is stamped: used up for today

        storeLong("display_video_time", System.currentTimeMillis() - 7 * 24L * 3600 * 1000);
        assertTrue(ad.isCanShowVideoJudge()); // the same weekday a week later
    }

    @Test
    public void noVideoLimitWhenTheNumberIsZero() throws Exception {
        ASCAd ad = ads(0, 0, 0, 0);
        assertTrue(ad.isCanShowVideoJudge());
        assertEquals(0, GUtils.getDisplayVideoTime(activity));
    }

    @Test
    public void intersShowFromTheStartLevelEveryIntervalLevels() throws Exception {
        // Start level 3 and interval 2 mean two levels are skipped between shows, so levels 1 to 9
        // give 3, 6 and 9.
        ASCAd ad = ads(3, 2, 0, 0);
        StringBuilder shown = new StringBuilder();
        for (int level = 1; level <= 9; level++) {
            int before = CountingAd.inters;
            ad.showIntersControl(level);
            if (CountingAd.inters > before) {
                shown.append(level).append(' ');
            }
        }
        assertEquals("3 6 9 ", shown.toString());
    }

    @Test
    public void intersInTimeModeWaitTheInterval() throws Exception {
        ASCAd ad = ads(3, 0, 0, 5);
        ad.showIntersControl(0); // no level: time mode, first show passes
        ad.showIntersControl(0);
        assertEquals(1, CountingAd.inters);
        // With an interval time of 5, backdating the last show by 6 minutes lets the next
        // interstitial pass, so the interval is counted in minutes.
        storeLong("display_inters_time", System.currentTimeMillis() - 6 * 60 * 1000);
        ad.showIntersControl(0);
        assertEquals(2, CountingAd.inters);
    }
}
