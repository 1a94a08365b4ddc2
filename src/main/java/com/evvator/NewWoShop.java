package com.evvator;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class NewWoShop {
	public static Activity instance = null;
	
	public NewWoShop(Activity activity)
	{
		this.instance = activity;
	}	
	
	public void setSms()
	{
		mHandler.sendEmptyMessage(0);
	}	
	
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				break;
			}
		}
	};
	
}
