/* Stand-in for the DataEye statistics SDK: logs each call under the tag "DataEye". */
package com.dataeye;

import android.util.Log;

public class DCVirtualCurrency {

	public static void paymentSuccess(String orderId, String iapId, double amount,
			String currencyType, String paymentType) {
		Log.i("DataEye", "paymentSuccess " + amount + " " + currencyType + " " + paymentType);
	}
}
