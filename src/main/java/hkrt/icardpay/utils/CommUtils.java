package hkrt.icardpay.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 首页活动图：服务器下发的Base64图片转Bitmap
 */
public class CommUtils {

	/** Base64文本转Bitmap，空串或解码失败时返回null */
	public static Bitmap stringtoBitmap(String string) {
		if (string == null || string.length() == 0) {
			return null;
		}
		try {
			// Malformed Base64 throws IllegalArgumentException, caught below; bytes that are not
			// an image make decodeByteArray return null.
			byte[] bytes = Base64.decode(string, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
