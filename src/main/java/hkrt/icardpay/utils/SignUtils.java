/*
 * Produces signature strings for request parameters and checks MD5 signatures. The signing methods
 * first turn their input into one string of values ordered by key, using one of the two
 * nameValuePairsToStr overloads. They then pass that string, optionally with a key appended, to
 * MD5Util.getMD5String. verify works on its own: it hashes the given content with DigestUtils and
 * compares the hex result with a supplied signature. Callers reach one shared instance through
 * getInstance.
 */
package hkrt.icardpay.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.SignatureException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.NameValuePair;

public class SignUtils {
	
private static SignUtils instance ;
	
	private SignUtils(){}
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static SignUtils getInstance(){	
		if(instance==null){
			instance=new SignUtils();
		}
		return instance;
	}
	 //签名
	 public String signNameValue(List<? extends NameValuePair> nameValuePairs,String SCREATKEY)
	 {
		    if(nameValuePairs==null)
		    {
		        throw new NullPointerException("代签名键值对为空！( 详情见hkrt.icardpay.Utils.Sign.signNameValue() )");
		    }
		    // The key is appended straight after the joined values with no separator; a null key
		    // is appended as the text "null".
		    String str=nameValuePairsToStr(nameValuePairs);
		    return MD5Util.getMD5String(str+SCREATKEY);
	}
	 //签名
	 public String signNameValue(List<? extends NameValuePair> nameValuePairs)
	 {
		    if(nameValuePairs==null)
		    {
		        throw new NullPointerException("代签名键值对为空！( 详情见hkrt.icardpay.Utils.Sign.signNameValue() )");
		    }
		    String str=nameValuePairsToStr(nameValuePairs);
		    return MD5Util.getMD5String(str);
	}
	 //签名
	 public String signCheckNameValue(TreeMap<String, Object> map)
	 {
		    if(map==null)
		    {
		        throw new NullPointerException("代签名键值对为空！( 详情见hkrt.icardpay.Utils.Sign.signNameValue() )");
		    }
		    String str=nameValuePairsToStr(map);
		    return MD5Util.getMD5String(str);
	}
	 //按键的顺序拼接所有值，map为空时返回null
		public String nameValuePairsToStr(TreeMap<String, Object> map )
		{
			 StringBuilder  sb=new StringBuilder();
			 if(map!=null){
			        Iterator iter = map.entrySet().iterator();
			        while (iter.hasNext()) {
			            Map.Entry entry = (Map.Entry) iter.next();
			            Object val = entry.getValue();
			            sb.append(val);
			        }
			        return sb.toString();
			 }
			return null;
		}
	 //数据签名键值对转字符串
		public String nameValuePairsToStr(List<? extends NameValuePair> nameValuePairs){
			 StringBuilder  sb=new StringBuilder();
			 if(nameValuePairs!=null){
				    // Sorts the caller's list in place by name, so the list must be modifiable and
				    // its new order stays visible to the caller; a null name throws
				    // NullPointerException.
				    Collections.sort(nameValuePairs, new Comparator(){
						@Override
						public int compare(Object object1, Object object2) {

							return ((NameValuePair)object1).getName().compareTo(((NameValuePair)object2).getName());
						}
				    });
		        // Only values are joined, with no names or separators, so pairs (amt,"10") and
		        // (id,"7") give "107".
		        for (NameValuePair nameValuePair : nameValuePairs) {
		             sb.append(nameValuePair.getValue());
				}
		     
		        Log.e("签名",sb.toString());
		        return sb.toString();
			 }
			return null;
		}
	   /**
	     * 对请求内容做MD5验证
	     * 
	     * @param content
	     *            待验证内容
	     * @param signature
	     *            签名
	     * @return boolean（true:验证成功；false:验证失败）
	     * @throws Exception
	     */
	    public boolean verify(String content, String signature) throws Exception
	    {
	        boolean isOK = false;
	        StringBuilder sb = new StringBuilder();

	        // Null content is hashed as the empty string.
	        sb.append((content == null) ? "" : content);
	        try
	        {
	            // md5Hex yields lowercase hex and TextUtils.equals compares exactly, so an
	            // uppercase or null signature gives false.
	            String mySign = DigestUtils.md5Hex(getContentBytes(sb.toString(), "utf-8"));
	            isOK = TextUtils.equals(mySign, signature);
	            return isOK;
	        }
	        catch(UnsupportedEncodingException e)
	        {
	            throw new SignatureException("MD5验证签名[content = " + content + "; charset =" + "utf-8" + " ; signature = "
	                    + signature + "]发生异常!", e);

	        } 

	       
	    }
	    
	    
	    protected static byte[] getContentBytes(String content, String charset) throws UnsupportedEncodingException
	    {
	        // A null or blank charset falls back to the platform default encoding; an unknown name
	        // raises UnsupportedEncodingException, which verify wraps in a SignatureException.
	        if((charset == null) || (charset.trim().length() == 0))
	        {
	            return content.getBytes();
	        }
	        return content.getBytes(charset);
	    }
}
