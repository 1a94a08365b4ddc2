package com.evvator;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

public class LoveGame {
	public Activity instance = null;
	public LoveGame(Activity activity)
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
				HashMap<String , String> payParams = new HashMap<String , String>();
				Pay(payParams);	 
				break; 
			}
		}
	};
	
	private void Pay(HashMap payParams)
	{
		
	}
}
