/*
 * Robolectric tests that check the Utils saved-value getters and the Utilities player-time
 * helpers. The first test reads each getter under a key nothing has written, expecting that
 * getter's default. It then saves values under new keys and expects the same values back. The
 * second test traces concrete millisecond and percentage values through the time formatting and
 * progress conversions.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * All of the first test's reads and writes go through this one application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gettersGiveTheirDefaultsUntilAValueIsSaved() {
        assertEquals("", Utils.getFromUserDefaults(context, "key"));
        assertEquals(0, Utils.getGlassFromDefaults(context, "key"));
        assertEquals(100f, Utils.getUnitFromDefaults(context, "key"), 0f);
        assertEquals("23:00", Utils.getSleepTimeDefaults(context, "key"));
        assertEquals("08:00", Utils.getWakeupTimeDefaults(context, "key"));
        assertEquals("01:30", Utils.getIntervalDefaults(context, "key"));
        assertEquals(1, Utils.getIntDefaults(context, "key"));
        assertEquals(0, Utils.getDaysDefaults(context, "key"));
        assertFalse(Utils.isShowRecordingListAfterCall(context));
        assertEquals(0, Utils.getAutoRecordingDefaults(context, "key"));
        assertEquals("3gp", Utils.getFromFormateDefaults(context, "key"));

        Utils.saveToUserDefaults(context, "text", "a");
        Utils.saveUnitToDefaults(context, "unit", 2.5f);
        // Saving 0 under "int" proves the stored value is returned rather than the default of 1.
        Utils.saveIntDefaults(context, "int", 0);
        Utils.saveDaysDefaults(context, "days", 7);
        Utils.setShowRecordingListAfterCall(context, true);
        Utils.saveToForamteDefaults(context, "format", "mp3");
        assertEquals("a", Utils.getFromUserDefaults(context, "text"));
        assertEquals(2.5f, Utils.getUnitFromDefaults(context, "unit"), 0f);
        assertEquals(0, Utils.getIntDefaults(context, "int"));
        assertEquals(7, Utils.getDaysDefaults(context, "days"));
        assertTrue(Utils.isShowRecordingListAfterCall(context));
        assertEquals("mp3", Utils.getFromFormateDefaults(context, "format"));
        // PrefUtils is expected to read the same "text" entry that Utils saved.
        assertEquals("a", PrefUtils.getFavouriteAdd(context, "text"));
    }

    @Test
    public void playerTimesAndProgress() {
        Utilities utilities = new Utilities();
        // 999 ms is under one second, so the output truncates to "0:00".
        assertEquals("0:00", utilities.milliSecondsToTimer(999));
        assertEquals("1:05", utilities.milliSecondsToTimer(65000));
        // 3725000 ms is 1 h 2 min 5 s, and from one hour up the output gains an hours field.
        assertEquals("1:02:05", utilities.milliSecondsToTimer(3725000));
        assertEquals(25, (int) utilities.getProgressPercentage(2000, 8000));
        // 75% of 8000 ms gives 6000 ms, the reverse of the 2000/8000 = 25% check.
        assertEquals(6000, utilities.progressToTimer(75, 8000));
    }
}
