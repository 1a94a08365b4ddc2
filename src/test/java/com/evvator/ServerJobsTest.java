/*
 * Tests the jobs that call the protocol server and the IP service through the local
 * ProtocolServer. They cover redeeming codes through the dialog, saving and rereading billing
 * types, control data when the server fails, and the region lookup. NOWHERE is port 1 on loopback,
 * where nothing is expected to listen, so requests there fail quickly.
 */
package com.evvator;

import static com.evvator.GameJobsTest.messages;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import game.RunGame;
import server.ProtocolServer;
import sms.trans.JniTestHelper;

/** The jobs that ask the protocol server and the IP information service (their stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	private static final String NOWHERE = "http://127.0.0.1:1/";

	private static String redeem(String code) {
		// MSG_INK_DUIHUAN opens the redeem dialog; its EditText is filled, the toast is reset and
		// OK is pressed. The text returned is therefore only this attempt's toast, or null if none
		// was shown.
		GameJobsTest.send(JniTestHelper.MSG_INK_DUIHUAN, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(code);
		ShadowToast.reset();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void redeemingACodeGivesItsValueOnce() throws Exception {
		RunGame.startGame("46000");
		// ProtocolServer hands out a code's value once, so the second GIFT100 and the empty code
		// both give the invalid message. Only the first reaches the game, as message 301 with 100.
		assertEquals("兑换成功,您获得100", redeem("GIFT100"));
		assertEquals("兑换码无效,请重新输入", redeem("GIFT100"));
		assertEquals("兑换码无效,请重新输入", redeem(""));
		assertEquals(Arrays.asList("InkAndroidToCososMessage 301 100"), messages("game"));

		// Off the main thread, as network calls must be, the toast still shows.
		final int[] value = new int[1];
		Thread worker = new Thread(() -> value[0] = HttpUtil.getInviteData("GIFT50"));
		worker.start();
		worker.join();
		// The toast is checked only after join and after the main looper has been drained.
		ShadowLooper.idleMainLooper();
		assertEquals(50, value[0]);
		assertEquals("兑换成功,您获得50", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void billingTypesAreSavedOnlineAndReadBackOffline() throws Exception {
		RunGame.startGame("46000");
		JniTestManager.cmccData = new int[] {1, 1, 0, 0, 0};
		JniTestManager.getType();
		// With this cmccData, getType is expected to fill g_TypeData with {2, 1, 0} from the
		// server.
		assertArrayEquals(new int[] {2, 1, 0}, JniTestManager.g_TypeData);

		HttpUtil.PROTOCOL_URL = NOWHERE;
		shadowOf((ConnectivityManager) JniTestManager.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With the server unreachable and no active network, the same values must come back, so
		// getType has to reuse what the first call saved.
		JniTestManager.getType();
		assertArrayEquals(new int[] {2, 1, 0}, JniTestManager.g_TypeData);
	}

	@Test
	public void controlDataIsZeroWhenTheServerFails() throws Exception {
		RunGame.startGame("46000");
		assertArrayEquals(new int[] {5, 1, 0, 3, 0, 1, 2}, HttpUtil.getControlData());
		// getCoolUser(3) is expected to give 3 here; after the failures below, getCoolUser(0) is
		// expected to give 0.
		assertEquals(3, JniTestManager.getCoolUser(3));

		HttpUtil.PROTOCOL_URL = NOWHERE;
		// An unreachable server gives six zeros, while an answer in the wrong layout gives seven,
		// so the length on failure depends on how the call failed.
		assertArrayEquals(new int[6], HttpUtil.getControlData());
		// An answer that is not in the protocol's layout.
		HttpUtil.PROTOCOL_URL = RunGame.server.url(ProtocolServer.IP_INFO_PATH);
		assertArrayEquals(new int[7], HttpUtil.getControlData());
		// A server that takes the request and never answers: the call gives up, and does not hang.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			HttpUtil.PROTOCOL_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
			final int[][] value = new int[1][];
			Thread worker = new Thread(() -> value[0] = HttpUtil.getControlData());
			worker.start();
			// join waits at most ten seconds; if the call were still hanging, value[0] would be
			// null and the assertion would fail.
			worker.join(10000);
			assertArrayEquals(new int[6], value[0]);
		}
		ShadowLooper.idleMainLooper();
		assertEquals(0, JniTestManager.getCoolUser(0));
	}

	@Test
	public void regionComesFromTheIpService() throws Exception {
		RunGame.startGame("46000");
		// ProtocolServer looks up the caller's address, so the entry for the loopback caller gives
		// 110000, and an unreachable service gives an empty string.
		assertEquals("110000", HttpUtil.getLocalIpAddress());
		HttpUtil.IP_INFO_URL = NOWHERE;
		assertEquals("", HttpUtil.getLocalIpAddress());
	}
}
