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
	 * Index into notifyList. It is static, so every screen shares it and it resets only when the
	 * process restarts.
	 */
	public static int i = 0;//公告集合下标索引
	
	public static String BitmapAStr;
	public static String BitmapBStr;
	public static boolean banlanceHasChanged = false;
	
}
