/*
 * Wraps android.util.Log so that output appears only when Convention.isDebug() is true; exception
 * is the one method that logs without that check. Most methods pass their text to buildMessage. It
 * builds a tag from the level, the current time and the file, method and line of the code that
 * called Logger, then writes through the matching Log method. The varargs overloads first join
 * their non-null arguments in a StringBuilder borrowed from the shared pool. Every borrowed
 * builder is handed back to the pool in a finally block.
 */
package hkrt.icardpay.log;

import android.util.Log;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.log.pool.ObjectPool;
import hkrt.icardpay.log.pool.impl.StackObjectPool;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Logger
{
	
	/**
	 * Level names in a fixed order. buildMessage compares its type argument with these by equals,
	 * so indexes 0 to 3 select Log.d, Log.i, Log.e and Log.v.
	 */
	private static  String[] TYPE = new String[]{"DEBUG","INFO","ERROR","VERBOSE"};
	private static StringBuilderFactory factory = new StringBuilderFactory();
	/**
	 * Builders are shared by all logging calls; StringBuilderFactory.passivateObject truncates a
	 * builder to length zero, so text from an earlier message is not carried over.
	 */
	private static ObjectPool<StringBuilder> pool = new StackObjectPool<StringBuilder>(Logger.factory,10);
	private final static String ERROR = "----WARNING-----EXCEPTION------";
	
	public static void i(Object obj)
	{
		if (Convention.isDebug() && obj!=null)
		{
			try
			{
				buildMessage(obj.toString(),TYPE[1]);
			} catch (Exception e)
			{
				// Anything thrown while logging is reported through exception instead of reaching
				// the caller.
				exception(e);
			}
		}
	}
	
	public static void d(String tag,String msg){
		if(Convention.isDebug()){
			Log.d(tag, msg);
		}
	}
	
	public static void d(Object obj)
	{
		if (Convention.isDebug() && obj!=null)
		{
			buildMessage(obj.toString(),TYPE[0]);
		}
	}
	
	public static void d(Object... objects)
	{
		if (Convention.isDebug() && objects!=null)
		{
			StringBuilder temp = null;
			try
			{
				temp = pool.borrowObject();
				for (Object obj : objects)
				{
					if (obj != null)
					{
						if(obj instanceof String)
						{
							temp.append((String)obj);
						}else
						{
							// Non-strings go through append(Object), which uses their toString.
							// Null elements are skipped, so d("a", null, 3) logs "a3".
							temp.append(obj);
						}
					}
				}
				buildMessage(temp.toString(), TYPE[0]);
			} catch (Exception e)
			{
				exception(e);
			} finally
			{
				try
				{
					// Runs in finally so the builder goes back to the pool even when buildMessage
					// throws.
					pool.returnObject(temp);
				} catch (Exception e)
				{
					exception(e);
				}
			}
		}
	}
	
	public static void d(String TAG ,List<BasicNameValuePair> paramsList)
	{
		if (Convention.isDebug())
		{
			// paramsList must be non-null when debug is on. Each pair becomes its own line, "name
			// = value".
			for(BasicNameValuePair mPair : paramsList)
			{
				Log.d(TAG ,mPair.getName() + " = " + mPair.getValue());
			}
		}
	}
	
	public static void dJsonString(String TAG ,String jsonString) throws JSONException{
		if (Convention.isDebug())
		{
			// Parsing throws JSONException to the caller only in debug mode, since the string is
			// never parsed otherwise.
			JSONObject json = new JSONObject(jsonString);
			Iterator<String> strings = json.keys();
			String key = null ;
			while(strings.hasNext()){
				key = strings.next();
				Log.d(TAG ,key + " = " + json.getString(key));
			}
		}
	}
	
	public static void i(Object... objects)
	{
		if (Convention.isDebug() && objects!=null)
		{
			StringBuilder temp = null;
			try
			{
				temp = pool.borrowObject();
				for (Object obj : objects)
				{
					if (obj != null)
					{
						if(obj instanceof String)
						{
							temp.append((String)obj);
						}else
						{
							temp.append(obj);
						}
					}
				}
				buildMessage(temp.toString(), TYPE[1]);
			} catch (Exception e)
			{
				exception(e);
			} finally
			{
				try
				{
					pool.returnObject(temp);
				} catch (Exception e)
				{
					exception(e);
				}
			}
		}
	}
	
	public static void e(String msg,Throwable e)
	{
		if (Convention.isDebug())
		{
			buildMessage(msg,TYPE[2]);
		}
	}
	public static void e( String tag, String msg)
	{
		if (Convention.isDebug())
		{
			Log.e(tag, msg);
		}
	}
	public static void e(String msg)
	{
		if (Convention.isDebug())
		{
			buildMessage(msg,TYPE[2]);
		}
	}
	
	public static void v(String msg)
	{
		if (Convention.isDebug())
		{
			buildMessage(msg,TYPE[3]);
		}
	}
	
	public static void exception(Throwable e)
	{
		// The trace is logged between two separator lines under the fixed ERROR tag.
		Log.d(ERROR, "\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013");
		Log.e(ERROR, getStack(e));
		Log.d(ERROR, "\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013\u3013");
	}
	
	private static String getStack(Throwable e)
	{
		String mss = null;
		
		if (e != null)
		{
			try
			{
				// The trace is printed into an in-memory buffer to capture it as text. If that
				// fails, e.toString() is used instead, and a null Throwable yields null.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				PrintStream ps = new PrintStream(baos);
				e.printStackTrace(ps);
				mss = baos.toString();
				baos.close();
				ps.close();
			} catch (Exception e2)
			{
				mss = e.toString();
			}
		}
		
		return mss;
	}
	
	private static void buildMessage(String msg,String type)
	{
		// Frame 0 is buildMessage and frame 1 is the public Logger method, so frame 2 is the
		// caller of Logger. Calling buildMessage through any extra helper layer would report the
		// wrong location.
		StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
		
		StringBuilder temp = null;
		try
		{
			temp = pool.borrowObject();
			temp.append("[").append(type).append("]");
			temp.append("[").append(DateUtils.formatDate(new Date(), "HH:mm:ss,SSS")).append("]");
			temp.append(caller.getFileName().replaceAll("\\.java", "")).append(":");
			temp.append(caller.getMethodName()).append("(");
			temp.append(caller.getLineNumber()).append(") ");
	
			// A type matching none of the four names logs nothing.
			if(TYPE[0].equals(type)){
				Log.d(temp.toString(),msg);
			}else if(TYPE[1].equals(type)){
				Log.i(temp.toString(),msg);
			}else if(TYPE[2].equals(type)){
				Log.e(temp.toString(),msg);
			}else if(TYPE[3].equals(type)){
				Log.v(temp.toString(),msg);
			}
		} catch (NoSuchElementException e)
		{
			exception(e);
		}catch (IllegalStateException e)
		{
			exception(e);
		} catch (Exception e)
		{
			exception(e);
		} finally
		{
			try
			{
				pool.returnObject(temp);
			} catch (Exception e)
			{
				exception(e);
			}
		}
	}
}
