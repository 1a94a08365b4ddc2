/* Stand-in for the DataEye statistics SDK: logs each call under the tag "DataEye". */
package com.dataeye.plugin;

import android.util.Log;

public class DCLevels {

	public static void begin(String levelId) {
		Log.i("DataEye", "begin " + levelId);
	}

	public static void complete(String levelId) {
		Log.i("DataEye", "complete " + levelId);
	}

	public static void fail(String levelId, String reason) {
		Log.i("DataEye", "fail " + levelId + " " + reason);
	}
}
