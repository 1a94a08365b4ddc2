/*
 * Drives the example game inside Robolectric the way its native side would. startGame starts one
 * shared ProtocolServer on loopback, points HttpUtil's two URLs at it, sets the SIM operator and
 * runs the activity through setup. The run test then sends each type:pos pair from the cocos
 * property through JniTestHelper.InkCocosToAndroid and drains the main looper. After each pair it
 * prints the new log lines and any new toast or dialog, then pauses and destroys the activity. The
 * other test classes reuse startGame and the server field.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.evvator.HttpUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ProtocolServer;
import sms.trans.JniTestHelper;

/**
 * Plays the game's part under Robolectric: a China Mobile SIM, GameActivity brought up, the
 * commands of -Dcocos (pairs type:pos, e.g. "1:3 102:0 301:0 0:0") sent as the game's native side
 * would, then pause and destroy. The protocol server's stand-in answers on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class RunGame {

	/**
	 * Created by the first startGame and then kept in this static field, so later calls in the
	 * same JVM reuse one server, including its record of used redeem codes.
	 */
	public static ProtocolServer server;

	/** Starts the server's stand-in once, points HttpUtil at it and brings up the game. */
	public static ActivityController<GameActivity> startGame(String simOperator) throws Exception {
		if (server == null) {
			server = new ProtocolServer("stubs/protocol-data.json");
		}
		HttpUtil.PROTOCOL_URL = server.url(ProtocolServer.PROTOCOL_PATH);
		HttpUtil.IP_INFO_URL = server.url(ProtocolServer.IP_INFO_PATH + "?ip=myip");
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class);
		// The operator goes on the shadow before setup, because the startup tests expect the
		// carrier to be known as soon as setup returns.
		TelephonyManager phone = (TelephonyManager) game.get()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimOperator(simOperator);
		game.setup();
		// Runs what startup posted to the main looper, so callers can check its results straight
		// away.
		ShadowLooper.idleMainLooper();
		return game;
	}

	@Test
	public void run() throws Exception {
		ActivityController<GameActivity> game = startGame("46000");
		// Remembers how many log lines startup wrote, so the first command prints only its own
		// lines.
		int logs = print(0);
		// An unset or blank property splits to a single empty string, which the check below skips.
		// For example, "1:3 102:0" sends type 1 with pos 3, then type 102 with pos 0.
		for (String command : System.getProperty("cocos", "").trim().split("\\s+")) {
			if (command.isEmpty()) {
				continue;
			}
			String[] pair = command.split(":");
			System.out.println("> InkCocosToAndroid(" + pair[0] + ", " + pair[1] + ")");
			// The latest dialog and toast are taken before the call, so that only a new one,
			// compared by identity, gets printed.
			Dialog dialog = ShadowDialog.getLatestDialog();
			Toast toast = ShadowToast.getLatestToast();
			JniTestHelper.InkCocosToAndroid(Integer.parseInt(pair[0]), Integer.parseInt(pair[1]));
			ShadowLooper.idleMainLooper();
			logs = print(logs);
			if (ShadowToast.getLatestToast() != toast) {
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			}
			if (ShadowDialog.getLatestDialog() != dialog) {
				System.out.println("  dialog: " + shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
			}
		}
		game.pause().stop().destroy();
		print(logs);
		server.stop();
	}

	// Prints what the game, the billing SDK and DataEye received since the first 'from' log lines.
	private static int print(int from) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (ShadowLog.LogItem item : logs.subList(from, logs.size())) {
			if (item.tag.equals("game") || item.tag.equals("GameInterface") || item.tag.equals("DataEye")) {
				System.out.println("  " + item.tag + ": " + item.msg);
			}
		}
		return logs.size();
	}
}
