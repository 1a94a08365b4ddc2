package com.evvator;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtil {

	public static HttpURLConnection con = null;

	// 协议服务器和IP接口的地址
	public static String PROTOCOL_URL = "http://203.0.113.1/admintool/protocol/protocol.php";
	public static String IP_INFO_URL = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
	
	// 收到消息0时清空con
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				con = null;
				break;
			}
		}
	};
	
	/**
	 * <p>
	 * Description:以POST方式发送数据并返回响应流
	 * </p>
	 * 
	 * @param url
	 * @param PostData
	 * @return InputStream
	 */
	public static InputStream http(String url, byte[] PostData) {
		HttpURLConnection con = null;
		InputStream inStream = null;
		System.out.println("send_url:" + url);
		try {
			URL u = new URL(url);
			con = (HttpURLConnection) u.openConnection();
			con.setRequestMethod("POST");
			con.setConnectTimeout(3000); // 3秒
			con.setReadTimeout(3000); // 3秒
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestProperty("Content-Type", "binary/octet-stream");
			OutputStream outStream = con.getOutputStream();
			outStream.write(PostData);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		try {
			if (con == null) {
				return null;
			}
	
			inStream = con.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inStream;
	}

	/**
	 * 
	 * <p>
	 * Description:从流中读取字节流
	 * </p>
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	private static void checkBodyLength(int datalen, ByteBuffer buf) throws IOException {
		if (datalen < 4 || datalen - 4 > buf.remaining()) {
			throw new IOException("Invalid body length: " + datalen);
		}
	}

	
	public static int[] getControlData()
	{
		int []value = new int[7];
		Map<String,String> map = new HashMap<String, String>();
		map.put("AppID", JniTestManager.g_AppID);
		map.put("ChinID", JniTestManager.g_ChinID);
		InputStream ips=HttpUtil.http(PROTOCOL_URL,
				DataTools.writeBody(106,map).array());
		if(ips==null)
		{
			return new int[6];
		}
		try {
			byte []bt = HttpUtil.readStream(ips);
			ByteBuffer buf = ByteBuffer.wrap(bt);
			int datalen = DataTools.readBody(buf);
			int op = buf.getInt();
			checkBodyLength(datalen, buf);
			
			byte []btemp = new byte[datalen];
			int index = 0;
			int len  = datalen - 4;
			while(buf.hasRemaining())
			{
				byte b = buf.get();
				btemp[index] = b;
				index++;
			}
			String json = new String(btemp, 0, len);			
			JSONObject obj = new JSONObject(json);		
			JSONArray jsonArray = obj.getJSONArray("data");
			value = new int[7];
			for(int i=0;i<jsonArray.length();i++)
			{
				value[i] = jsonArray.optInt(i);
			}	
			System.out.println("msg:  "+json);
			System.out.println(" op:  "+op);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return value;
	}
	
	
	/*
	 * 通过IP接口获取本机所在地区编号
	 */
	public static String getLocalIpAddress() {
		String IP="";
        try {
            URL url = new URL(IP_INFO_URL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setConnectTimeout(2000);
            if (connection.getResponseCode() == 200){
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder retJSON  = new StringBuilder();
                while (true) {
                    String tmpString = reader.readLine();
                    if (tmpString == null) {
                        break;
                    }
                    retJSON.append(tmpString + "\n");
                }
                reader.close();
                JSONObject jsonObject = new JSONObject(retJSON.toString());
                if (jsonObject.getString("code").equals("0")){
                    IP = jsonObject.getJSONObject("data").getString("region_id");
                    Log.e("提示", "您的IP地址是：" + IP);
                }else{
                    Log.e("提示", "IP接口异常，无法获取IP地址！");
                }
            }else{
                Log.e("提示", "网络连接异常，无法获取IP地址！");
            }
            connection.disconnect();
        } catch (Exception e) {
            Log.e("提示", "获取IP地址时出现异常，异常信息是：" + e.toString());
        }
        return IP;
    }
	
	//从服务器获取配置数据
	public static String[] getData()
	{			
		Map<String,String> map = new HashMap<String, String>();
		map.put("AppID", JniTestManager.g_AppID);
		map.put("ChinID", JniTestManager.g_ChinID);
		TelephonyManager telManager = (TelephonyManager)JniTestManager.instance.getSystemService(Context.TELEPHONY_SERVICE);
		String simKey = telManager.getSubscriberId();
		map.put("SimKey", simKey);
		InputStream ips=HttpUtil.http(PROTOCOL_URL,
				DataTools.writeBody(101,map).array());
		String []value = {"0","0","0"};
		if(ips==null)
		{
			return value;
		}
		try {
			byte []bt = HttpUtil.readStream(ips);
			ByteBuffer buf = ByteBuffer.wrap(bt);
			int datalen = DataTools.readBody(buf);
			int op = buf.getInt();
			checkBodyLength(datalen, buf);
			
			byte []btemp = new byte[datalen];
			int index = 0;
			int len  = datalen - 4;
			while(buf.hasRemaining())
			{
				byte b = buf.get();
				btemp[index] = b;
				index++;
			}
			String json = new String(btemp, 0, len);			
			JSONObject obj = new JSONObject(json);		
			JSONArray jsonArray = obj.getJSONArray("data");
			value = new String[3];
			for(int i=0;i<jsonArray.length();i++)
			{
				value[i] = jsonArray.optString(i);
			}	
			System.out.println("msg:  "+json);
			System.out.println(" op:  "+op);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return value;
	}
	
	//校验用户输入的兑换码
	public static int getInviteData(String name)
	{		
		int value_int=0;
		Map<String,String> map = new HashMap<String, String>();
		map.put("inviteCode", name);
		InputStream ips=HttpUtil.http(PROTOCOL_URL,
				DataTools.writeBody(102,map).array());		
		if(ips==null)
		{
			showToast("网络连接异常,请稍后再试");
			return value_int;
		}
		try {			
			byte []bt = HttpUtil.readStream(ips);
			ByteBuffer buf = ByteBuffer.wrap(bt);
			int datalen = DataTools.readBody(buf);
			int op = buf.getInt();				
			checkBodyLength(datalen, buf);
			byte []btemp = new byte[datalen];
			int index = 0;
			int len  = datalen - 4;
			while(buf.hasRemaining())
			{
				byte b = buf.get();
				btemp[index] = b;
				index++;
			}
			String json = new String(btemp, 0, len);			
			JSONObject obj = new JSONObject(json);		
			value_int = obj.getInt("data");
			System.out.println("msg:  "+json);
			System.out.println(" op:  "+op);
			if(value_int==0)
			{		
				showToast("兑换码无效,请重新输入");			
				return value_int;
			}
			showToast("兑换成功,您获得"+value_int);	
		} catch (Exception e) {
			showToast("兑换码无效,请重新输入");			
			e.printStackTrace();
		}
		return value_int;
	}
	
	// 在主线程显示提示,兑换码可在工作线程中校验
	private static void showToast(final String text) {
		JniTestManager.instance.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(JniTestManager.instance, text, Toast.LENGTH_LONG).show();
			}
		});
	}
	
}
