/*
 * Hosts the game under test: onCreate loads the native "game" library, then hands the Application
 * and this activity to JniTestManager and JniTestHelper. Resume, pause and destroy are each passed
 * on to JniTestManager; stop and the other lifecycle steps are not.
 */
package game;

import android.app.Activity;
import android.os.Bundle;

import com.evvator.JniTestManager;

import sms.trans.JniTestHelper;

/**
 * The example game's activity: it does the host's part and no more.
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.loadLibrary("game");
		// The game's Application would do this.
		JniTestManager.onApplication(getApplication(), this);
		JniTestHelper.init(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JniTestManager.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JniTestManager.onPause();
	}

	@Override
	protected void onDestroy() {
		JniTestManager.onDestroy();
		super.onDestroy();
	}
}
