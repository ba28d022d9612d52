/*
 * Robolectric tests check LogHelper's mapping between WebView console MessageLevel values and
 * android.util.Log priorities in both directions. They also check that its logging calls reach
 * ShadowLog with the expected tag and priority.
 */
package com.uzmap.pkg.text;

import static org.junit.Assert.assertEquals;

import android.util.Log;
import android.webkit.ConsoleMessage.MessageLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {

    @Test
    public void levelsMapToPrioritiesAndBack() {
        assertEquals(Log.ERROR, LogHelper.toAndroidPriority(MessageLevel.ERROR));
        assertEquals(Log.WARN, LogHelper.toAndroidPriority(MessageLevel.WARNING));
        // TIP maps to DEBUG, yet DEBUG maps back to MessageLevel.DEBUG, so the mapping does not
        // round-trip for TIP; VERBOSE likewise comes back as LOG.
        assertEquals(Log.DEBUG, LogHelper.toAndroidPriority(MessageLevel.TIP));
        assertEquals(Log.INFO, LogHelper.toAndroidPriority(MessageLevel.LOG));
        assertEquals(MessageLevel.WARNING, LogHelper.fromAndroidPriority(Log.WARN));
        assertEquals(MessageLevel.DEBUG, LogHelper.fromAndroidPriority(Log.DEBUG));
        assertEquals(MessageLevel.LOG, LogHelper.fromAndroidPriority(Log.VERBOSE));
    }

    @Test
    public void logsWithThePriorityGivenElseAsInfo() {
        LogHelper.logWithPriority(Log.ERROR, "failed");
        // VERBOSE is expected to be written as INFO, and logWarning under a different tag from
        // logWithPriority.
        LogHelper.logWithPriority(Log.VERBOSE, "said");
        LogHelper.logWarning("careful");

        // Indices 0 and 1 assume these two calls made the first entries under that tag in this
        // test.
        ShadowLog.LogItem failed = ShadowLog.getLogsForTag("app3c").get(0);
        ShadowLog.LogItem said = ShadowLog.getLogsForTag("app3c").get(1);
        assertEquals(Log.ERROR, failed.type);
        assertEquals("failed", failed.msg);
        assertEquals(Log.INFO, said.type);
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("acw").get(0).type);
    }
}
