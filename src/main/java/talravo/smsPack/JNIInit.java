/*
 * Holds the product table and configuration handed to JniTestManager, plus the static entry points
 * that JniTestHelper's handler calls. These entry points start purchases, record statistics events
 * and trigger exit, telephone and code-entry actions. Purchase success goes back to native code
 * through JniTestHelper. init registers the table and configuration, so it must run before setSMS
 * or the dce methods are used.
 */
package talravo.smsPack;

import android.app.Activity;

import com.evvator.JniTestManager;

import sms.trans.JniTestHelper;

public class JNIInit {

	protected static final int ChinaOFF = 0;
	protected static final int ChinaON = 1;
	
	/**
	 * Passed whole to JniTestManager.setSmsData in init. This class never reads a column itself.
	 */
	public static String[][] simTemp = {
		{"复活大礼包","10","30000974818801","TOOL1", "001" , "001", "100"},
		{"特惠大礼包","29","30000974818802","TOOL2", "002" , "002", "290"},
		{"三星通关奖励","20","30000974818803","TOOL3", "003" , "003", "200"},

		{"香蕉礼包","12","30000974818804","TOOL4", "004" , "004", "120"},
		{"树叶礼包","6","30000974818805","TOOL5", "005" , "005", "060"},
		{"石头礼包","20","30000974818806","TOOL6", "006" , "006", "200"},

		{"解锁蓝迅龙","1","30000974818807","TOOL7", "007" , "007", "010"},
		{"皇冠龙礼包","5","30000974818808","TOOL8", "008" , "008", "050"},
		{"迅猛龙礼包","10","30000974818809","TOOL9", "009" , "009", "100"},
		
		{"野蛮人礼包","5","30000974818810","TOOL10", "010" , "010", "050"},
		{"猎骨人礼包","10","30000974818811","TOOL11", "011" , "011", "100"},
		{"一击必杀礼包","2","30000974818812","TOOL12", "012" , "012", "020"},

		{"暴走击杀礼包","1","30000974818813","TOOL13", "013" , "013", "010"},
		{"全部购买","10","30000974818814","TOOL14", "014" , "016", "100"},
		{"补充体力","2","30000974818815","TOOL15", "015" , "014", "020"},

		{"蓝迅龙礼包","8","30000974818816","TOOL16", "016" , "016", "080"},
		{"皇冠龙大礼包","15","30000974818817","TOOL17", "017" , "017", "150"},
		{"迅猛龙大礼包","30","30000974818818","TOOL18", "018" , "018", "300"},

		{"野蛮人大礼包","6","30000974818819","TOOL19", "019" , "019", "060"},
		{"猎骨人大礼包","18","30000974818820","TOOL20", "020" , "020", "180"},
		{"一击必杀","8","30000974818821","TOOL21", "021" , "021", "080"},

		{"暴走击杀","6","30000974818822","TOOL22", "022" , "022", "060"},
		{"全部获取","20","30000974818823","TOOL23", "023" , "023", "200"},
		{"回满体力","6","30000974818824","TOOL24", "024" , "024", "060"},

		{"首充礼包","1","30000974818825","TOOL25", "025" , "015", "001"}};

	/**
	 * Five flags built from ChinaOFF and ChinaON; only the second is on. They go to
	 * JniTestManager.init as its last argument.
	 */
	public static int[] cmcc = { ChinaOFF, ChinaON, ChinaOFF, ChinaOFF, ChinaOFF };

	public static void init(Activity _acty){

		JniTestManager.setSmsData("300009748188", "3D40E241E34F1535183274E9020FB121",
				 simTemp);
		JniTestManager.init(_acty, "33", "000",cmcc);
		// getmiapFileMG is called only when getmiapFile returns false, and its result is
		// discarded.
		if (!JniTestManager.getmiapFile())
			JniTestManager.getmiapFileMG();
	}
	public static void FasterBuy(){
		IsZhengShi();
	}
	public static void FasterSuc(){
		IsZhengShi();
	}
	public static boolean IsZhengShi(){
		// Returns true only when both checks return false. This is the same condition that guards
		// the loop in JniTestHelper.initSoundOpen.
		if(JniTestManager.getmiapFile()||JniTestManager.getmiapFileMG())
		return false;
		
		return true;
	}
	public  void getKee(){
	
	}

	public static void GetBuy(final int simID) {
		
			// Forwards the id unchanged to native code as a purchase success.
			JniTestHelper.InkAndroidToCososBuySuc(simID);
	}
	
	public static void GeFailure(int simID) {

	}

	public static void setActiveCode(int money) {
	
	}

	 //回退键退出游戏
	 public static void setExitLinister() {
			 JniTestHelper.nativecloseApp();
	 
	 }
		
		//点击按钮计费
		public static void setSMS(int Index){
			// Index arrives as arg1 of MSG_INK_BUYITEM. The values 80, 90 and 100 are turned into
			// 8, 9 and 10 with isMG set, and every other index passes through with isMG false. For
			// example, setSMS(90) calls JniTestManager.setSMS(9, true), while setSMS(9) calls
			// setSMS(9, false).
			int key=0;
			boolean isMG=false;
			if(Index==80){
				key=8;
				isMG=true;
			}
			else if(Index==90){
				key=9;
				isMG=true;
			}
			else if (Index==100) {
				key=10;
				isMG=true;
			}
			else{
				key=Index;
				isMG=false;
			}
			JniTestManager.setSMS(key, isMG);
		}
		// 不计费事件
		public static void dceEvent(final String eventName) {
			// Each dce method posts one setDataMessage pairing a COM_ code with the string. That
			// string is the decimal text JniTestHelper.CocosCount builds from its integers.
			JniTestManager.setDataMessage(JniTestManager.COM_EVENT, eventName);
		}

		// 关卡开始
		public static void dceBegin(final String level) {
			JniTestManager.setDataMessage(JniTestManager.COM_BEGIN, level);
		}

		// 关卡完成
		public static void dceComplete(final String level) {
			JniTestManager.setDataMessage(JniTestManager.COM_COMPLETE, level);
		}

		// 关卡失败
		public static void dceFail(final String level) {
			JniTestManager.setDataMessage(JniTestManager.COM_FAIL, level);
		}
		public static void setExit(){
			// setExit and setTel only post an empty message, so the action runs later on
			// JniTestManager's handler.
			JniTestManager.mHandler.sendEmptyMessage(JniTestManager.COM_EXIT);
		}
		public static void setTel(){
			JniTestManager.mHandler.sendEmptyMessage(JniTestManager.COM_TAL);
		}
		public static void setEditCode(){
			// Reached when JniTestHelper's handler receives MSG_INK_DUIHUAN (301).
			JniTestManager.editLayer.setEdit();
		}
		
		

}
