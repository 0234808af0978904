/*
 * Checks that printing a DDIllegalStateException's stack trace leaves exactly one log entry under
 * the Crashlytics tag, and that the entry carries this exception.
 */
package com.sl.android.dukandiet.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DDIllegalStateExceptionTest {

    @Test
    public void printStackTraceReportsToCrashlytics() {
        DDIllegalStateException exception = new DDIllegalStateException("broken state");

        exception.printStackTrace();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Crashlytics");
        assertEquals(1, logs.size());
        // assertSame requires the logged throwable to be this very instance.
        assertSame(exception, logs.get(0).throwable);
    }
}
