/*
 * Pins down the rules that purchases depend on. These are how COOL_GetSIM maps operator code and
 * network type to a carrier, and that operators other than 46000 are refused payment. They also
 * cover how JNIInit.setSMS numbers map to billing indexes, and that an unknown item leaves the
 * earlier purchase in place.
 */
package com.evvator;

import static com.evvator.GameJobsTest.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import game.RunGame;
import sms.trans.JniTestHelper;
import talravo.smsPack.JNIInit;

/** The rules that the purchase jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void carrierComesFromTheOperatorThenTheNetworkType() throws Exception {
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) RunGame.startGame("46000").get()
				.getSystemService(Context.TELEPHONY_SERVICE));
		// Each case is operator, network type and expected carrier. A recognised operator decides;
		// an empty one falls back to the network type, so empty with 3 gives CUCC and empty with 4
		// gives CTC. A null operator with 3 gives CTC, and 46020 with 1 gives CTNULL.
		Object[][] cases = {
				{"46002", 0, JniTestManager.CMCC}, {"46007", 0, JniTestManager.CMCC},
				{"898600", 3, JniTestManager.CMCC}, {"46001", 0, JniTestManager.CUCC},
				{"", 3, JniTestManager.CUCC}, {"", 8, JniTestManager.CUCC},
				{"46003", 0, JniTestManager.CTC}, {"", 4, JniTestManager.CTC},
				{"", 5, JniTestManager.CTC}, {"", 6, JniTestManager.CTC},
				{"", 12, JniTestManager.CTC}, {null, 3, JniTestManager.CTC},
				{"46020", 1, JniTestManager.CTNULL}};
		for (Object[] c : cases) {
			phone.setSimOperator((String) c[0]);
			phone.setNetworkType((Integer) c[1]);
			// COOL_GetSIM is called again after each change, because startup ran it only once,
			// with operator 46000.
			JniTestManager.COOL_GetSIM();
			assertEquals(c[0] + " " + c[1], c[2], JniTestManager.SIM_TYPE);
		}
	}

	@Test
	public void onlyChinaMobileCanPayAsShipped() throws Exception {
		for (String operator : new String[] {"46001", "46003", "46020"}) {
			RunGame.startGame(operator);
			// Reset so that the toast read below comes from this operator's setSMS, not from an
			// earlier one.
			ShadowToast.reset();
			JNIInit.setSMS(1);
			ShadowLooper.idleMainLooper();
			assertEquals(operator, "暂时无法支付！", ShadowToast.getTextOfLatestToast());
		}
		// GameInterface logged nothing for any of the three, so no billing reached the SDK.
		assertTrue(messages("GameInterface").isEmpty());
	}

	@Test
	public void eightyNinetyAndHundredBuyItemsEightNineAndTen() throws Exception {
		RunGame.startGame("46000");
		ShadowLog.clear();
		for (int n : new int[] {80, 90, 100}) {
			// The expected indexes show n = 80 billing item 008, 90 item 009 and 100 item 010, and
			// the cp parameters differ between them.
			JNIInit.setSMS(n);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(Arrays.asList("doBilling 008 3300000500000000", "doBilling 009 3300001000000000",
				"doBilling 010 3300000500000000"), messages("GameInterface"));
	}

	@Test
	public void anItemPastTheTableLeavesThePurchaseUnderWay() throws Exception {
		RunGame.startGame("46000");
		ShadowLog.clear();
		// Both commands run before the looper drains. Item 99 is expected to leave SIM_ID at 3 and
		// add no billing, so only item 3's doBilling 003 is logged.
		JniTestHelper.InkCocosToAndroid(JniTestHelper.MSG_INK_BUYITEM, 3);
		JniTestHelper.InkCocosToAndroid(JniTestHelper.MSG_INK_BUYITEM, 99);
		ShadowLooper.idleMainLooper();
		assertEquals(3, JniTestManager.SIM_ID);
		assertEquals(Arrays.asList("doBilling 003 3300002000000000"), messages("GameInterface"));
	}
}
