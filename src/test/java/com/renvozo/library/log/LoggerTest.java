/*
 * Checks that Logger.error with a tag and a message writes exactly one entry at Log.ERROR level,
 * read back through Robolectric's ShadowLog for that tag.
 */
package com.renvozo.library.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	@Test
	public void errorWithTagAndMessageIsLoggedAsError() {
		Logger.error("LoggerTest", "failed");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LoggerTest");
		assertEquals(1, logs.size());
		assertEquals(Log.ERROR, logs.get(0).type);
		assertEquals("failed", logs.get(0).msg);
	}
}
