/*
 * Keeps a plain-text log file in the app's internal files directory, named after the
 * TelephonyManager device id. Its methods append a timestamped line, read the file back newest
 * first, delete it, or copy it to the root of external storage. Each method rebuilds the path into
 * the shared static mPath, so no call order is required, but each needs a Context that can reach
 * the telephony service.
 */
package hkrt.icardpay.log;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

public class Logs
{
	private static String  mPath;
	/**
	 * The "hh" in this pattern is a 12-hour clock, and the time fields are separated by dots.
	 */
	private static  SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd hh.mm.ss SSS");
	
	public static void WriteLog(Context mContext,String mStr)
	{
		try
		{
			mPath = mContext.getFilesDir() +"/"+((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()+".txt";
			// The true flag opens the file in append mode, so earlier entries are kept.
			FileWriter mWriter = new FileWriter(mPath, true);  
			Date currentTime = new Date();   
			// Each entry is the timestamp, two spaces, a colon, the message and a CRLF.
			mWriter.write(formatter.format(currentTime)+"  "+":"+mStr+"\r\n");  
		    mWriter.close();
		    System.out.println("写入日志成功！");
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}catch (IOException e) {  
	    	e.printStackTrace();  
	    }  	
	}
	
	public static String ReadLog(Context mContext)
	{
		try
		{
			mPath = mContext.getFilesDir() +"/"+((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()+".txt";
			BufferedReader in = new BufferedReader(new FileReader(mPath));  
		    String str;  
		    StringBuffer sb = new StringBuffer("");  
		    while ((str = in.readLine()) != null) { 
		    	// Inserting each line at the front reverses the file, so the newest entry comes
		    	// first.
		    	sb.insert(0, str+"\r\n");
	        } 
		    str = EncodingUtils.getString(sb.toString().getBytes(), "UTF-8");  
		    in.close(); 
		    return str;
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}catch (IOException e) {  
	    	e.printStackTrace();  
	    }  	
		// Returned when the file is missing or reading it fails.
		return "没有文件日志~";
	}
	
	public static void ClearLog(Context mContext)
	{
		mPath = mContext.getFilesDir() +"/"+((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()+".txt";
		File mFile = new File(mPath);
		// The boolean result of delete is ignored, so a missing file passes silently.
		mFile.delete();
	}
	
	public static void ExportLog(Context mContext)
	{
		try
		{
			mPath = mContext.getFilesDir() +"/"+((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()+".txt";
			String mPaths = Environment.getExternalStorageDirectory() +"/"+((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()+".txt";
			FileInputStream in = new FileInputStream(mPath);
			FileChannel  inChannel = in.getChannel();
			FileOutputStream out = new  FileOutputStream(mPaths);
			FileChannel outChannel = out.getChannel();
			// Copies the whole file in one transfer. FileOutputStream truncates any existing
			// external file with that name first.
			outChannel.transferFrom(inChannel, 0, inChannel.size());
			inChannel.close();  
			outChannel.close();
			Toast.makeText(mContext, "导出成功！", 1000).show();
		} catch (FileNotFoundException e)
		{
			// A missing internal log file also lands here and shows the same message.
			Toast.makeText(mContext, "请检查SD卡是否正常！", 1000).show();
			e.printStackTrace();
		} catch (IOException e)
		{
			Toast.makeText(mContext, "请检查SD卡是否正常！", 1000).show();
			e.printStackTrace();
		}
	}
}
