package com.evvator;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import talravo.smsPack.JNIInit;

import sms.trans.JniTestHelper;

public class Moble {
	public Moble(Activity act){
		GameInterface.initializeApp(act);
	}
	
	public void MoreGame()
	{
		GameInterface.viewMoreGames(JniTestManager.instance);
	}
	
	public void setSms()
	{
		JNIInit.FasterBuy();
		mHandler.sendEmptyMessage(0);
	}	
	
	public void Exit(){
		GameInterface.exit(JniTestManager.instance, new GameInterface.GameExitCallback(){
			public void onCancelExit(){}
			public void onConfirmExit(){
				JniTestHelper.nativecloseApp();
			}
		});
	}
	
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0: 								
				JNIInit.dceEvent("咪咕:"+ JniTestManager.simStrData[JniTestManager.SIM_ID-1][0]);
				GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {  
            	/** 
            	 * 计费结束后回调，返回计费结果 
            	 * @param resultCode 计费结果码 
            	 * @param billingIndex 商品计费代码 
            	 * @param obj 扩展信息 
            	 */  
	            	public void onResult(int resultCode , String billingIndex , Object obj){  
	            		String result = "";  
	            		JNIInit.FasterSuc();
	            		switch(resultCode){  
		            		case 1: //支付成功  
		            			JniTestManager.GetBuy();
		            			result = "购买道具：[" + JniTestManager.simStrData[JniTestManager.SIM_ID-1][0] + "] 成功！";  
		            			break;  	 
			            	case 2://支付失败  	
			            		JniTestManager.GeFailure();
			            		result = "购买道具：[" + JniTestManager.simStrData[JniTestManager.SIM_ID-1][0] + "] 失败！";  
			            		Toast.makeText(JniTestManager.instance, result , Toast.LENGTH_SHORT).show();		            		
			            		break;  	 
		            		default://取消支付  
		            			JniTestManager.GeCacel();
			            		result = "购买道具：[" + JniTestManager.simStrData[JniTestManager.SIM_ID-1][0] + "] 取消！";  
			            		Toast.makeText(JniTestManager.instance, result , Toast.LENGTH_SHORT).show();		            		
			            		break;  	  			             
	            		}//end switch 
	            	} 
	            };  
	            
	            //SDK提供的接口，进行支付请求  
	            GameInterface.doBilling(JniTestManager.instance , true, true,JniTestManager.simStrData[JniTestManager.SIM_ID-1][5],  JniTestManager.g_TypeID+JniTestManager.simStrData[JniTestManager.SIM_ID-1][6]+"0000000",payCallback); 
	            break; 
			}
		}
	};
	
	public boolean isMusic(){
		return GameInterface.isMusicEnabled();
	}
	
	
	
}
