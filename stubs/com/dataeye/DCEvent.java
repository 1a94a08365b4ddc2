/* Stand-in for the DataEye statistics SDK: logs each call under the tag "DataEye". */
package com.dataeye;

import android.util.Log;

public class DCEvent {

	public static void onEvent(String eventId) {
		Log.i("DataEye", "onEvent " + eventId);
	}
}
