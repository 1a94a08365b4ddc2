package com.evvator;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class Other {
	public Activity instance;
	public Other(Activity act)
	{
		this.instance=act;		
	}
	public void setSms()
	{
		mHandler.sendEmptyMessage(0);
		
	}	
	
	public void onExit(){
    	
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
	
	public void onResume(){    
	}
	public void onPause(){		
	}	
    public void onDestroy() {	 	
    }
}
