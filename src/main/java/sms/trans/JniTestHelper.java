/*
 * Bridges the native game layer and Android. Native code calls the static Ink entry points, which
 * wrap their arguments in a Message and post it to mHandler. The handler then runs purchase, exit,
 * more-games, statistics, sound-open or code-entry work through JNIInit and JniTestManager.
 * Results go back to native code through the native methods. Call init first, so the static
 * activity and context are set and JNIInit is initialized before any message needs them.
 */
package sms.trans;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evvator.JniTestManager;

import talravo.smsPack.JNIInit;

public class JniTestHelper {

	static Context _context;
	static Activity _activity;

	public static final int MSG_INK_COUNT = 200;
	
	public static final int MSG_INK_EXIT = 0;
	public static final int MSG_INK_BUYITEM = 1;
	public static final int MSG_INK_MOREGAME = 2;
	public static final int MSG_INK_DATAEYE = 101;
	public static final int MSG_INK_BUY_SUC = 11;
	public static final int MSG_INK_SOUNDOPEN = 102;
	public static final int MSG_INK_DUIHUAN = 301;

	enum eMSG {
		eMsg_Exit,
		eMsg_Buy,
		eMsg_MoreGame,
		eMsg_Dataeye
	};

	static double[] iapMoney = { 0.1, 8.00, 29.00, 15.00, 20.00, 29.00, 8.00,
			4.00, 15.00, 5.00, 19.00, 3.00, 12.00 };

	public static void init(Activity activity, Context context) {
		_activity = activity;
		_context = context;

		JNIInit.init(_activity);
	}

	public static void initSoundOpen() {
		
		// Runs only when both getmiapFile and getmiapFileMG return false. It sends
		// getCoolUser(0..9) to native code as message ids 100..109. If the first value is
		// positive, it also reports buy success 102.
		if(!JniTestManager.getmiapFile() && !JniTestManager.getmiapFileMG())
		{
				for(int i = 0; i < 10; ++i){
					InkAndroidToCososMessage(i + 100, JniTestManager.getCoolUser(i));
				}
				
				if(JniTestManager.getCoolUser(0) > 0)
				{
				
					InkSetZhengShimm();
				}
		}

		// Checked regardless of the branch above. When it is true, native code receives
		// MSG_INK_MOREGAME with parameter 0.
		if(JniTestManager.IsMiGu())
		{
			InkAndroidToCososMessage(MSG_INK_MOREGAME, 0);
		}
	}

	public static void InkSetZhengShimm()
	{
		Log.d("______________","5  "+102);
		InkAndroidToCososBuySuc(102);
	}
	
	public static void InkCocosToAndroid(int nType, int nPos)
	{
		Log.d("__________InkCocosToAndroid ","nType = " + nType  + " nPos = " + nPos);
		
		// Posting through mHandler runs the work on the handler's thread instead of the calling
		// thread. The message comes from the pool, and what carries the command.
		Message msg = Message.obtain();
		msg.what = nType;
		msg.arg1 = nPos;
		mHandler.sendMessage(msg);
	}
	
	public static void InkCocosSendDataEye(int nType, int nMap)
	{
		Log.d("__________DataEye","nType = " + nType  + " nMap = " + nMap);
		
		Message msg = Message.obtain();
		msg.what = MSG_INK_DATAEYE;
		msg.arg1 = nType;
		msg.arg2 = nMap;
		
		mHandler.sendMessage(msg);
	}
	
	public static void InkBuyItem(int nType)
	{
		JNIInit.setSMS(nType);
	}
	
	public static void CocosCount(int nType, int nNum)
	{
		String sType = nType + "";
		String sNum = nNum + "";
		
		 // Type 1 reports completion, 2 failure and 23 a level start, and 3 is ignored. Any other
		 // type is sent as an event named by its number, so nType 7 becomes dceEvent("7").
		 switch (nType) {  
		 case 1:  
			 JNIInit.dceComplete(sNum); 
			 break;  
		 case 2: 
			 JNIInit.dceFail(sNum);
			 break;  
		 case 3: 
			 break;
		 case 23: 
			 JNIInit.dceBegin(sNum); 
			 break;
		 default: 
			 JNIInit.dceEvent(sType);
	            break;  
          }  
		
	}

	// Messages from cocos: 200..299 are statistics events, the rest are commands
	public static Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			
			if(msg.what >= JniTestHelper.MSG_INK_COUNT && msg.what < (JniTestHelper.MSG_INK_COUNT + 100))
			{
				// Subtracting the base gives the statistics type, so what 223 becomes
				// CocosCount(23, arg1), which calls dceBegin.
				CocosCount(msg.what - JniTestHelper.MSG_INK_COUNT, msg.arg1);
			}else{
			switch (msg.what) {
			case MSG_INK_EXIT:
				makeExitDialog();
				break;
			case MSG_INK_BUYITEM:
				InkBuyItem(msg.arg1);
				break;
			case MSG_INK_MOREGAME:
				JniTestManager.moble.MoreGame();
				break;
			case MSG_INK_DATAEYE:
				CocosCount(msg.arg1, msg.arg2);
				break;
			case MSG_INK_SOUNDOPEN:
				initSoundOpen();
				break;
			case MSG_INK_DUIHUAN:
				JNIInit.setEditCode();
				break;
			default:
				break;
			}
			}
		}
	};

	public native static void InkAndroidToCososBuySuc(final int nChatID);
	public native static void InkAndroidToCososMessage(final int nChatID, final int nParam);
  
	private static void makeExitDialog() {
		JniTestManager.moble.Exit();
	}

	public native static void nativecloseApp();
}
