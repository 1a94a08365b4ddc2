/*
 * Routes in-game purchase requests to one of several carrier billing objects (Moble, NewWoShop,
 * LoveGame, Other), chosen from the SIM operator and the per-channel flags in cmccData, and sends
 * analytics through the DataEye agent. init stores the activity and flags, detects the SIM with
 * COOL_GetSIM (which creates the carrier objects), and posts message 101 so that getType and
 * setCoolUser fill g_TypeData and g_CoolUserData later on the handler thread. Callers pick a price
 * point with setSMS, which posts COM_SMS; selfSms then picks the billing path. GetBuy, GeFailure
 * and GeCacel report results back through JNIInit on the handler. g_TypeData is cached in a
 * private file, so an offline start reuses the last saved table.
 */
package com.evvator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.dataeye.DCAgent;
import com.dataeye.DCEvent;
import com.dataeye.DCVirtualCurrency;
import com.dataeye.plugin.DCLevels;

import talravo.smsPack.JNIInit;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class JniTestManager
{
	
	/**
	 * Classpath resource whose channel tag decides between MM and base billing, through
	 * getmiapFile and getmiapFileMG.
	 */
	private static final String CHANNEL_FILE = "assets/mmiap.xml";
	/**
	 * Values for SIM_TYPE; CMCC, CUCC and CTC also index the three-slot g_TypeData.
	 */
	public static final int CMCC = 0;
	public static final int CUCC = 1;
	public static final int CTC = 2;
	public static final int CTNULL = 3;

	/**
	 * Message codes handled by mHandler. The unnamed code 101 triggers the getType and setCoolUser
	 * refresh.
	 */
	public static final int COM_EXIT = 0;
	public static final int COM_SMS = 1;
	public static final int COM_EVENT = 10;
	public static final int COM_BEGIN = 11;
	public static final int COM_COMPLETE = 12;
	public static final int COM_FAIL = 13;
	public static final int COM_TAL = 14;
	public static final int COM_SUCCESS = 24;
	public static final int COM_FAILED = 25;
	public static final int COM_TOSTNULL = 26;
	
	public static Moble moble;
	public static LoveGame loveGame;
	public static NewWoShop woShop;
	public static EditLayer editLayer;
	public static Other other = null;

	public static int SIM_ID = 1; // 选择计费点
	public static int CODE_MONEY = 1;// 激活计费

	public static int SIM_TYPE = CMCC; // 当前SIM卡类型

	public static String g_AppID = null; // 应用标识
	public static String g_ChinID = null; // 通道标识

	public static String g_TypeID;

	private static String channelID = null;

	// 实例化activity
	public static Activity instance;
 
	public static boolean isWiffData = false;

	/**
	 * _cmcc is kept as cmccData. Slots 0 to 4 are read as per-channel enable flags, where a
	 * positive value means on, so the array needs at least five entries. Message 101 is handled
	 * later on mHandler's looper, so when init runs on that thread, getType sees the SIM_TYPE set
	 * by COOL_GetSIM.
	 */
	public static void init(Activity _acty, String appid, String channelid,
			int[] _cmcc)
	{
		
		instance = _acty;
		cmccData = _cmcc;
	    g_AppID = appid;
		g_ChinID = channelid;
		
		mHandler.sendEmptyMessage(101);
		
		COOL_GetSIM();
		// Concatenates the ids with the numeric SIM type; for example "A" + "C" + 1 gives "AC1".
		g_TypeID = g_AppID + g_ChinID + SIM_TYPE;

		
		editLayer = new EditLayer(instance);
		
		DCAgent.setUploadInterval(30);
		
	}
	// 扩展短信参数
	public static String APPID = null;// 该应用APPID
	public static String APPKEY = null;// 该应用APPKEY
	/**
	 * Each row is one price point, and column 1 holds the price as a decimal string; selfSms and
	 * the COM_SUCCESS report both parse it.
	 */
	public static String simStrData[][] = new String[0][];

	public static void setSmsData(String appid, String appkey, String simData[][]){
		APPID = appid;
		APPKEY = appkey;
		simStrData=simData;
	
	}

	public static int[] cmccData = new int[5];
	public static int[] g_TypeData = new int[3];
	/**
	 * Filled from HttpUtil.getControlData only while a network is available; otherwise it keeps
	 * its previous values, all zeros at start.
	 */
	public static int[] g_CoolUserData = new int[6];
		
	/**
	 * values must hold at least g_CoolUserData.length entries, because the first six are copied by
	 * position.
	 */
	protected  static void setCoolUser() {
		if (getInertData()) {
			int values[] = HttpUtil.getControlData();
			for (int i = 0; i < g_CoolUserData.length; i++) {
				g_CoolUserData[i] = values[i];
			}
		}
	}
	/**
	 * 1 in the CMCC slot is the value ver_CMCC stores when it picks base billing and creates
	 * Moble.
	 */
	public static boolean IsMiGu(){
		return g_TypeData[CMCC]==1;
	}

	/**
	 * Every call also posts 101, so each read schedules a fresh getType and setCoolUser. The value
	 * returned is the one held before that refresh runs. An index outside 0 to 5 returns 0.
	 */
	public static int getCoolUser(int index){ 
		mHandler.sendEmptyMessage(101);		
		if (index < g_CoolUserData.length && index >= 0) {
			return g_CoolUserData[index];
		}
		return 0;
	}
	

	/**
	 * Runs only when cmccData slots 0 and 1 are both positive. If the channel file names neither
	 * the MM nor the base channel, g_TypeData is replaced by the server strings parsed as ints.
	 * When online the table is then saved; when offline the saved file is read back over it.
	 */
	public static void getType(){
		if (cmccData[0] > 0 && cmccData[1] > 0) {
			isWiffData = false;
		if(!getmiapFile()&&!getmiapFileMG()){
			String str[]=HttpUtil.getData();
			for (int i = 0; i < g_TypeData.length; i++) {
				g_TypeData[i]=Integer.parseInt(str[i]);
			}
		} 
				
				if (getInertData()) {
					SaveData();
				} else {
					readData();
				}
			
			}

	}
	public static void GetBuy(){
		mHandler.sendEmptyMessage(COM_SUCCESS);
	}
	/**
	 * Also sets the current carrier's slot to 2, so the next selfSms takes the Other path wherever
	 * that branch tests g_TypeData.
	 */
	public static void GeFailure(){
		mHandler.sendEmptyMessage(COM_FAILED);
		g_TypeData[SIM_TYPE]=2;
	}
    public static void GeCacel(){
    	mHandler.sendEmptyMessage(COM_FAILED);
	}
	public static void setActiveCode(){
		JNIInit.setActiveCode(CODE_MONEY);
	}
	
	/**
	 * index is a handler code such as COM_EVENT, COM_BEGIN, COM_COMPLETE or COM_FAIL. str travels
	 * as msg.obj, and the handler casts it to String. uString keeps only the latest text.
	 */
	public static void setDataMessage(int index,String str){
		try{
		// Each message carries its own text.
		uString = str;
		mHandler.sendMessage(mHandler.obtainMessage(index, str));
		}catch(Exception e){
			
		}
		}
	
	public static String uString;
	/**
	 * SIM_ID is 1-based into simStrData and is stored only when the check below accepts it.
	 */
	public static void setSMS(int Index, boolean isScend) {
		// An Index equal to simStrData.length is accepted and points at the last row; for example,
		// 3 with three rows selects row 2.
		if (Index > simStrData.length) {
			return;
		}
		SIM_ID = Index;
		mHandler.sendEmptyMessage(COM_SMS);
	}
	/**
	 * A price above 30 with cmccData[4] on always goes to Other, whatever the carrier. Otherwise
	 * SIM_TYPE picks the branch and g_TypeData[SIM_TYPE] picks that carrier's channel. Example:
	 * price "20", SIM_TYPE CUCC, cmccData[2]=1, cmccData[4]=1 and g_TypeData[1]=0 lead to
	 * woShop.setSms.
	 */
	public static void selfSms(){
		System.out.println("_____________触发计费");
		if(((Double.parseDouble(simStrData[SIM_ID-1][1])>30)&&(cmccData[4] > 0))){
			System.out.println("_____________other计费");
			other.setSms();
		}else{
		switch (SIM_TYPE) {
		case CMCC://移动
			
			 if (cmccData[0] > 0 ||cmccData[1] > 0) {
				 if (cmccData[4] > 0){
					switch (g_TypeData[SIM_TYPE]) { 
					// Types 0 and 4 only log in this branch; no billing object is called.
					case 0 :	//MMM计费
						 System.out.println("_____________支付移动MM");
						 break;
					case 4 : 	//MMM计费
						System.out.println("_____________支付移动MM");
					  break;
					case 2 : 	//行为计费
						System.out.println("_____________支付其他");
						other.setSms();
					   break;
					default : 	//基地计费
						moble.setSms();
						System.out.println("_____________支付移动基地");
				
				 } 
			     }else{
					switch (g_TypeData[SIM_TYPE]) { 
					case 0 :	//MMM计费
						 System.out.println("_____________支付移动MM");
						 break;
					case 4 : 	//MMM计费
						System.out.println("_____________支付移动MM");
					  break;
					default : 	//基地计费
						System.out.println("_____________支付移动基地");
						moble.setSms();
				
				 } 
			     }

  	    }else{
  			// CMCC with both slots 0 and 1 off can only bill through Other.
  			System.out.println("____________CMCC _other计费");
	    	 other.setSms();
  	    }
			
			break;

		case CUCC://联通
			if (cmccData[2] > 0 ||cmccData[4] > 0) {
						   
						if (cmccData[2] > 0){
							if (cmccData[4] > 0){
								switch (g_TypeData[SIM_TYPE]) {
								case 2 : 	//行为计费
									other.setSms();
								   break;
								default :
									woShop.setSms();	
					
								 } 
							     }else{
						    	 woShop.setSms();
							     }
				         }else{
				        	 other.setSms();
				         }
	
			}else{
				// Neither this carrier's slot nor slot 4 is on, so only the "cannot pay" toast is
				// shown.
				mHandler.sendEmptyMessage(COM_TOSTNULL);		
			}
			break;
		case CTC://电信
			 if (cmccData[3] > 0 ||cmccData[4] > 0) {
								 if (cmccData[3] > 0){
								     if (cmccData[4] > 0){
									
									switch (g_TypeData[SIM_TYPE]) {
									case 2 : 	//行为计费
										other.setSms();
									   break;
									default :
										loveGame.setSms();	
						
									 } 
								     }else{
								    	 loveGame.setSms();
								     }
							     }else{
							    	 other.setSms();
							     }
				  }else{
					  mHandler.sendEmptyMessage(COM_TOSTNULL);
				  }
			break;
			   // For an unrecognised operator, Other is the only path, gated by slot 4.
			   case CTNULL:
					 if (cmccData[4] > 0 ) {
							 other.setSms();
						     }else{
						    	 mHandler.sendEmptyMessage(COM_TOSTNULL);		
						     }
			   break;
          default:
    	
		}

        }
	
	
}

	/**
	 * Chooses MM (slot value 0) or base billing (value 1, with a Moble created) from cmccData
	 * slots 0 and 1. When both are on, the channel file decides: "100000000000" picks base and
	 * "000000000000" picks MM. Any other channel leaves the slot unchanged and only logs. When
	 * both slots are off and slot 4 is on, the CMCC slot is also left unchanged.
	 */
	public static void ver_CMCC() {
		SIM_TYPE = CMCC;
		if (cmccData[0] > 0 && cmccData[1] > 0) {

			if(getmiapFileMG()){
				System.out.println("_____ink______初始化 ver_CMCC()   移动基地 ");
				g_TypeData[CMCC]=1;
				moble = new Moble(instance);
			}else{
				if(getmiapFile()){
					System.out.println("_____ink______初始化 ver_CMCC()   移动mm ");
					g_TypeData[CMCC]=0;	//mm
				}else {
					if(!getmiapFileMG()&&!getmiapFile()){
						System.out.println("_____ink______初始化 ver_CMCC()   移动基地 和 mm");
					}
				}
			}
			
		} else if (cmccData[0] > 0 && cmccData[1] == 0) {
			g_TypeData[CMCC]=0;	//mm
		} else if (cmccData[0] == 0 && cmccData[1] > 0) {
			g_TypeData[CMCC]=1;
			
			moble = new Moble(instance);
			
		} else {
			if (cmccData[0] == 0 && cmccData[1] == 0&&cmccData[4] > 0) {

			}else{
			g_TypeData[CMCC]=0;	//mm
			}
			
		}
		// Evaluates as (no recognised channel and slot 4 on) or (slots 0 and 1 both off); either
		// case creates Other.
		if(((!getmiapFile())&&(!getmiapFileMG()))&&(cmccData[4] > 0)||((cmccData[0] <= 0)&&(cmccData[1] <= 0))){
		   other = new Other(instance);
	   	}
	}

	public static void COOL_GetSIM() {

	
		System.out.print ("______ 0");
	
		TelephonyManager telephonyManager = (TelephonyManager) instance
				.getSystemService(Context.TELEPHONY_SERVICE);
		String simOper = telephonyManager.getSimOperator();

		
		
		int type = telephonyManager.getNetworkType();

		// The operator code is checked first. TelephonyManager network types pick a
		// carrier when the code does not match. With no operator code, SIM_TYPE keeps its previous
		// value and no carrier object is created.
		if (simOper != null) {
			if (simOper.equals("46000") || simOper.equals("46002")
					|| simOper.equals("46007") || simOper.equals("898600")) {
				// 中国移动
				 System.out.println("_____ink______初始化 ver_CMCC");
				ver_CMCC();
				
			} else if (simOper.equals("46001") || type == TelephonyManager.NETWORK_TYPE_UMTS|| type == TelephonyManager.NETWORK_TYPE_HSDPA ) {
				// 中国联通
				SIM_TYPE = CUCC;

				if (cmccData[2] > 0) {
					woShop = new NewWoShop(instance);
				}
				if (cmccData[4] > 0) {
					other = new Other(instance);
				}
			} else if (simOper.equals("46003") ||  type == TelephonyManager.NETWORK_TYPE_EVDO_0|| type == TelephonyManager.NETWORK_TYPE_EVDO_A|| type == TelephonyManager.NETWORK_TYPE_EVDO_B || type == TelephonyManager.NETWORK_TYPE_CDMA) {
				// 中国电信
				SIM_TYPE = CTC;

				if (cmccData[3] > 0) {
					loveGame = new LoveGame(instance);
				}
				if (cmccData[4] > 0) {
					other = new Other(instance);
				}
			} else {
				// This fallback creates Other even when cmccData[4] is off.
				SIM_TYPE = CTNULL;
				other = new Other(instance);
			}
			
			
			System.out.println("_____ink______COOL_GetSIM() SIM_TYPE ="+SIM_TYPE);

		}

	}

	/**
	 * Bound to the looper of the thread that loads this class; billing dispatch, analytics calls,
	 * toasts and dialogs all run there.
	 */
	public static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 101: {
				getType();
				setCoolUser();
				break;
			}	
			
			case COM_EVENT: {
				DCEvent.onEvent((String) msg.obj);
				break;
			}	
			case COM_BEGIN: {
				DCLevels.begin((String) msg.obj);
				break;
			}	
			case COM_COMPLETE: {
				DCLevels.complete((String) msg.obj);
				break;
			}	
			case COM_FAIL: {
				DCLevels.fail((String) msg.obj, "GameOver");
				break;
			}	
			case COM_FAILED: {//取消计费
				JNIInit.GeFailure(SIM_ID);
			    break;
			  }
			// simStrData[SIM_ID-1][1] is reported as the paid amount in RMB, so SIM_ID must be a
			// valid 1-based row at this point.
			case COM_SUCCESS: //触发成功
				JNIInit.GetBuy(SIM_ID);
            	DCVirtualCurrency.paymentSuccess(null, null,
            			Double.parseDouble(simStrData[SIM_ID-1][1]) , "RMB", "短信");
            	
                break;
				
			case COM_SMS: {
				selfSms();
				break;
			}
			case COM_EXIT: {
			   // moble exists only after ver_CMCC chose base billing.
			   moble.Exit();
				break;
			}
			

			case COM_TOSTNULL: {
				Toast.makeText(instance, "暂时无法支付！", Toast.LENGTH_SHORT).show();
				break;
			}
			case COM_TAL: {
				Dialog alertDialog_tel = new AlertDialog.Builder(instance)
						.setTitle("官方唯一投诉途径")
						.setMessage("投诉QQ:123456789\n投诉电话：0000-12345678\n服务时间:周一至周五10:00~18:00")
						.setPositiveButton("拨打", new CallPhoneListener())
						.setNegativeButton("取消", new CancelListener()).create();
				alertDialog_tel.show();
				break;
			}

			}
		}
	};

	

	public static void onApplication(Application application, Context context) {

		try {
			System.loadLibrary("megjb");
		} catch (Exception e) {

		}

	}

	public static void onPause() {
		DCAgent.onPause(instance);
		if (other != null) {
			other.onPause();
		}

		TelephonyManager telephonyManager = (TelephonyManager) instance
				.getSystemService(Context.TELEPHONY_SERVICE);
		String simOper = telephonyManager.getSimOperator();
		int type = telephonyManager.getNetworkType();
		if (simOper != null) {
			// 中国联通
			if (simOper.equals("46001") || type == TelephonyManager.NETWORK_TYPE_UMTS) {
			} else {

			}

		}

	}

	public static void onResume() {
		DCAgent.onResume(instance);
		if (other != null) {
			other.onResume();
		}
		TelephonyManager telephonyManager = (TelephonyManager) instance
				.getSystemService(Context.TELEPHONY_SERVICE);
		String simOper = telephonyManager.getSimOperator();

		int type = telephonyManager.getNetworkType();
		if (simOper != null) {
			// 中国联通
			if (simOper.equals("46001") || type == TelephonyManager.NETWORK_TYPE_UMTS) {
			} else {

			}

		}
	}

	public static void onDestroy() {
		if (other != null) {
			other.onDestroy();
		}
		DCAgent.uploadNow();
	}

	/**
	 * Writes the three g_TypeData ints in order to the app-private file "sniper2" (12 bytes);
	 * readData reads them back in the same order. Errors are only printed.
	 */
	public static void SaveData() {
		// 实例化输入流输出流对象
		FileOutputStream fos;
		try {
			// 通过openFileOutput方法跟文件关联，准备要写的文件
			fos = instance.openFileOutput("sniper2", Context.MODE_PRIVATE);
			// 实例化对象输出流
			DataOutputStream dos = new DataOutputStream(fos);
			// 写入计费类型，每项各在其位
			for (int i = 0; i < g_TypeData.length; i++) {
				dos.writeInt(g_TypeData[i]);
			}

			// 关闭流
			dos.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * If any read fails, for example because the file is missing on first run, the current
	 * g_TypeData is saved so that a later read finds the file. After a partial read, the earlier
	 * slots have already been overwritten.
	 */
	public static void readData() {

		// 提供数据源的类
		FileInputStream fis;
		try {
			// 拿到这个提供数据源写入的文件
			fis = instance.openFileInput("sniper2");
			// 获取数据源
			DataInputStream dis = new DataInputStream(fis);
			for (int i = 0; i < g_TypeData.length; i++) {
				g_TypeData[i] = dis.readInt();
			}

		
			dis.close();
			fis.close();
		} catch (Exception e) {

			SaveData();
			e.printStackTrace();
		}

	}

	/**
	 * Both checks compare the cached channel id with a fixed string; a null channel gives false.
	 */
	public static boolean getmiapFile() {
		boolean isFile = false;
		if ("000000000000".equals(LoadChannelID(instance))) {
			isFile = true;
		}
		
		return isFile;

	}
	public static boolean getmiapFileMG() {
		boolean isFile = false;
		if ("100000000000".equals(LoadChannelID(instance))) {
			isFile = true;
		}
		return isFile;

	}




	/**
	 * The path is resolved by the class loader, so "assets/mmiap.xml" is relative to the package
	 * root. Lines are joined without separators, and reading stops once ready() reports nothing
	 * buffered. Returns null when the resource is absent or a read fails.
	 */
	public static String getResFileContent(String resFileName, Context ctx) {
		String result = null;

		ClassLoader cl = ctx.getClass().getClassLoader();
		InputStream is = cl.getResourceAsStream(resFileName);
		if (is != null) {
			StringBuilder builder = new StringBuilder();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			try {
				while (reader.ready()) {
					String line = reader.readLine();
					builder.append(line);
				}
				reader.close();
			} catch (IOException e) {
				return result;
			}
			result = builder.toString();
		}

		return result;

	}

	/**
	 * A found channel is cached for later calls. A null result from a missing file, no channel tag
	 * or a parse error is not cached, so each call retries. If several channel tags appear, the
	 * last one wins.
	 */
	public static String LoadChannelID(Context ctx) {
		if (channelID != null) {
			return channelID;
		}
		String channelStr = getResFileContent(CHANNEL_FILE, ctx);
		// 渠道文件不存在时没有渠道号
		if (channelStr == null) {
			return null;
		}

		try {

			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = xmlPullParserFactory
					.newPullParser();
			ByteArrayInputStream input = new ByteArrayInputStream(
					channelStr.getBytes());
			xmlPullParser.setInput(input, "utf-8");
			// 获得事件类型
			int event = xmlPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tagName = xmlPullParser.getName();
					if ("channel".equals(tagName)) {
						channelID = xmlPullParser.nextText();
					}
					break;
				}
				event = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			channelID = null;
			return channelID;
		} catch (IOException e) {
			channelID = null;
			return channelID;
		}

		return channelID;

	}

	/**
	 * true only for a non-null, available active network; getType and setCoolUser use it as the
	 * online test.
	 */
	public static boolean getInertData() {
		ConnectivityManager connectivityManager = (ConnectivityManager) instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			return false;
		}
		return true;
	}
	static class CancelListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}

	static class CallPhoneListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			// ACTION_CALL dials directly and needs the CALL_PHONE permission, otherwise
			// startActivity throws a SecurityException.
			Intent call = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:000012345678"));
			instance.startActivity(call);
			dialog.cancel();
		}
	}



}
