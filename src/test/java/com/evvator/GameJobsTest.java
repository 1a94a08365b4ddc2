/*
 * Runs the game's jobs end to end. Each test brings up GameActivity with operator 46000 through
 * RunGame.startGame, sends commands as the native side does, drains the main looper, and checks
 * what was logged under the tags game, GameInterface and DataEye. Log lines from startup stay
 * within a test, so assertions on exact lists either clear ShadowLog first or allow for those
 * lines. messages and send are shared with the other test classes.
 */
package com.evvator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import cn.cmgame.billing.api.GameInterface;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import game.GameActivity;
import game.RunGame;
import sms.trans.JniTestHelper;
import talravo.smsPack.JNIInit;

/** The jobs as the game runs them: GameActivity brought up, commands sent as the game sends them. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

	/** What the stand-in logging under this tag received, in order. */
	static List<String> messages(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static void send(int type, int pos) {
		JniTestHelper.InkCocosToAndroid(type, pos);
		// Drains whatever the command posted to the main looper, so callers can assert right after
		// send returns.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startUpFindsTheCarrierAndReadsTheServer() throws Exception {
		RunGame.startGame("46000");
		assertEquals(JniTestManager.CMCC, JniTestManager.SIM_TYPE);
		assertNotNull(JniTestManager.moble);
		assertNull(JniTestManager.other);
		// Compared by identity: the test expects the same array object, not just equal contents.
		assertTrue(JniTestManager.simStrData == JNIInit.simTemp);
		assertEquals("330000", JniTestManager.g_TypeID);
		assertNotNull(JniTestManager.editLayer);
		assertTrue(messages("DataEye").contains("setUploadInterval 30"));
		// These are the first six of the seven control numbers ProtocolServer answers, as
		// ServerJobsTest's getControlData check shows.
		assertArrayEquals(new int[] {5, 1, 0, 3, 0, 1}, JniTestManager.g_CoolUserData);
	}

	@Test
	public void applicationStartLoadsTheBillingLibrary() throws Exception {
		RunGame.startGame("46000");
		// Reads this process's memory map, so the test holds only where /proc exists and only once
		// a library of that name is mapped.
		assertTrue(new String(Files.readAllBytes(Paths.get("/proc/self/maps"))).contains("/libmegjb.so"));
	}

	@Test
	public void lifecycleReachesDataEye() throws Exception {
		// Nothing is expected for stop, which GameActivity does not pass on.
		RunGame.startGame("46000").pause().stop().destroy();
		assertEquals(Arrays.asList("setUploadInterval 30", "onResume", "onPause", "uploadNow"),
				messages("DataEye"));
	}

	@Test
	public void buyingAnItemBillsItsCodesAndTellsTheOutcome() throws Exception {
		RunGame.startGame("46000");
		// The billing index is not the item number: item 14 is expected to bill as 016.
		GameInterface.billingResult = 1;
		send(JniTestHelper.MSG_INK_BUYITEM, 14);
		assertTrue(messages("GameInterface").contains("doBilling 016 3300001000000000"));
		assertEquals(Arrays.asList("InkAndroidToCososBuySuc 14"), messages("game"));
		assertTrue(messages("DataEye").contains("paymentSuccess 10.0 RMB 短信"));

		// Result 2, and any other code such as 3, only shows a toast; the size check of 1 confirms
		// that neither reaches the game.
		GameInterface.billingResult = 2;
		send(JniTestHelper.MSG_INK_BUYITEM, 3);
		assertEquals("购买道具：[三星通关奖励] 失败！", ShadowToast.getTextOfLatestToast());
		GameInterface.billingResult = 3;
		send(JniTestHelper.MSG_INK_BUYITEM, 3);
		assertEquals("购买道具：[三星通关奖励] 取消！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, messages("game").size());
	}

	@Test
	public void exitConfirmsAndClosesTheGame() throws Exception {
		RunGame.startGame("46000");
		// Exit is reached three ways, through the command and the two JNIInit calls. All three end
		// in nativecloseApp, but only two go through GameInterface.exit.
		send(JniTestHelper.MSG_INK_EXIT, 0);
		JNIInit.setExit();
		JNIInit.setExitLinister();
		ShadowLooper.idleMainLooper();
		assertEquals(2, Collections.frequency(messages("GameInterface"), "exit"));
		assertEquals(Arrays.asList("nativecloseApp", "nativecloseApp", "nativecloseApp"), messages("game"));
	}

	@Test
	public void soundOpenSendsTheControlValues() throws Exception {
		RunGame.startGame("46000");
		send(JniTestHelper.MSG_INK_SOUNDOPEN, 0);
		// Messages 100 to 109 carry the control values, the first six equal to g_CoolUserData and
		// the rest zero; a BuySuc for 102 and the channel message follow.
		int[] values = {5, 1, 0, 3, 0, 1, 0, 0, 0, 0};
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < values.length; i++) {
			expected.add("InkAndroidToCososMessage " + (100 + i) + " " + values[i]);
		}
		expected.add("InkAndroidToCososBuySuc 102");
		expected.add("InkAndroidToCososMessage 2 0"); // the MiGu channel, as shipped
		assertEquals(expected, messages("game"));
	}

	@Test
	public void statisticsReachDataEyeByType() throws Exception {
		RunGame.startGame("46000");
		// Clearing drops startup's setUploadInterval, so the list holds only these calls.
		ShadowLog.clear();
		// Expected mapping: MSG_INK_COUNT + 1 logs complete and + 2 logs fail with GameOver, each
		// using pos as the level; + 3 logs nothing. Through InkCocosSendDataEye, type 23 logs
		// begin with pos 7, while type 9 logs onEvent 9, using the type rather than pos 8.
		send(JniTestHelper.MSG_INK_COUNT + 1, 4);
		send(JniTestHelper.MSG_INK_COUNT + 2, 5);
		send(JniTestHelper.MSG_INK_COUNT + 3, 6);
		JniTestHelper.InkCocosSendDataEye(23, 7);
		JniTestHelper.InkCocosSendDataEye(9, 8);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("complete 4", "fail 5 GameOver", "begin 7", "onEvent 9"),
				messages("DataEye"));
	}

	@Test
	public void queuedStatisticsKeepTheirOwnText() throws Exception {
		RunGame.startGame("46000");
		ShadowLog.clear();
		JNIInit.dceBegin("5");
		JNIInit.dceEvent("shop");
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("begin 5", "onEvent shop"), messages("DataEye"));
	}

	@Test
	public void complaintLineDialsOrCloses() throws Exception {
		GameActivity activity = RunGame.startGame("46000").get();
		// The positive button is expected to start an ACTION_CALL for the number shown. A second
		// dialog then checks that the negative button only closes it.
		JNIInit.setTel();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("官方唯一投诉途径", shadowOf(dialog).getTitle());
		assertEquals("拨打", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:000012345678", call.getDataString());

		JNIInit.setTel();
		ShadowLooper.idleMainLooper();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// getNextStartedActivity removes what it returns, so null here means the negative button
		// started nothing new.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void moreGamesOpensTheBillingSdksList() throws Exception {
		RunGame.startGame("46000");
		send(JniTestHelper.MSG_INK_MOREGAME, 0);
		assertTrue(messages("GameInterface").contains("viewMoreGames"));
	}

	@Test
	public void musicSettingComesFromTheBillingSdk() throws Exception {
		RunGame.startGame("46000");
		GameInterface.musicEnabled = false;
		// isMusic is expected to read GameInterface.isMusicEnabled on each call, so changing the
		// flag changes the answer at once.
		assertFalse(JniTestManager.moble.isMusic());
	}
}
