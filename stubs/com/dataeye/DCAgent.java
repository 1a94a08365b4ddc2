/* Stand-in for the DataEye statistics SDK: logs each call under the tag "DataEye". */
package com.dataeye;

import android.content.Context;
import android.util.Log;

public class DCAgent {

	public static void setUploadInterval(int seconds) {
		Log.i("DataEye", "setUploadInterval " + seconds);
	}

	public static void onResume(Context context) {
		Log.i("DataEye", "onResume");
	}

	public static void onPause(Context context) {
		Log.i("DataEye", "onPause");
	}

	public static void uploadNow() {
		Log.i("DataEye", "uploadNow");
	}
}
