package com.evvator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import game.RunGame;
import talravo.smsPack.JNIInit;

/** The jobs as the game runs them: GameActivity brought up, commands sent as the game sends them. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

	static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startUpFindsTheCarrierAndReadsTheServer() throws Exception {
		RunGame.startGame("46000");
		assertEquals(JniTestManager.CMCC, JniTestManager.SIM_TYPE);
		assertNotNull(JniTestManager.moble);
		assertTrue(JniTestManager.simStrData == JNIInit.simTemp);
		assertEquals("330000", JniTestManager.g_TypeID);
		assertNotNull(JniTestManager.editLayer);
		assertTrue(logged("DataEye", "setUploadInterval 30"));
		assertArrayEquals(new int[] {5, 1, 0, 3, 0, 1}, JniTestManager.g_CoolUserData);
	}
}
