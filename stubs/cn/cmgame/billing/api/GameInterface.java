/*
 * Stand-in for China Mobile's game billing SDK (GameInterface), which no registry serves. It logs
 * each call under the tag "GameInterface"; doBilling answers 2 (not paid) unless a test sets
 * billingResult, and exit always confirms.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameInterface {

	private static final String TAG = "GameInterface";

	/** The result code that doBilling answers: 1 paid, 2 failed, anything else cancelled. */
	public static int billingResult = 2;

	/** What isMusicEnabled answers. */
	public static boolean musicEnabled = true;

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp");
	}

	public static void viewMoreGames(Context context) {
		Log.i(TAG, "viewMoreGames");
	}

	public static void exit(Context context, GameExitCallback callback) {
		Log.i(TAG, "exit");
		callback.onConfirmExit();
	}

	public static void doBilling(Context context, boolean isRepeated, boolean useSms,
			String billingIndex, String cpParam, IPayCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex + " " + cpParam);
		// The callback runs at once, on the calling thread, and nothing is charged, whereas the
		// SDK's doBilling takes the player through a payment first.
		callback.onResult(billingResult, billingIndex, null);
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}
}
