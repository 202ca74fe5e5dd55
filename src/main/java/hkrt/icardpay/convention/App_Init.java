package hkrt.icardpay.convention;

import android.app.Application;
import android.text.Html;
import android.text.Spanned;

import hkrt.icardpay.log.CrashHandler;

import java.util.ArrayList;
import java.util.List;

public class App_Init extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 获取CrashHandler实例
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册异常捕获类
		crashHandler.init(getApplicationContext());
		
		// Added once per process start, so this notice is always the first entry, at index 0.
		notifyList.add(Html.fromHtml("您的账户尚未认证。请点击<font color='#0d87c6'><u>立即认证</u></font>"));
	}

	public static List<Spanned> notifyList = new ArrayList<Spanned>();
	
	/**
	 * Home images fetched so far; 0 until the first fetch succeeds. It is static, so every screen
	 * shares it, and it resets at logout and when the process restarts.
	 */
	public static int homeImageLoads = 0;//首页图片已获取的次数
	
	public static String BitmapAStr;
	public static String BitmapBStr;
	public static boolean banlanceHasChanged = false;
	
}
