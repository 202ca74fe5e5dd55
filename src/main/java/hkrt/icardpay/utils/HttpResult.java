/*
 * Pairs an HTTP response body string with a hasNew flag. The no-arg constructor leaves res null
 * and hasNew false.
 */
package hkrt.icardpay.utils;

/**
 * 用于封装HTTP请求返回的数据
 *
 */
public class HttpResult {
	/**
	 * 是否新增
	 */
	private boolean hasNew = false;
	/**
	 * 返回的结果
	 */
	private String res;
	
	
	public HttpResult(){
		
	}
	public HttpResult(boolean hasNew,String res){
		this.hasNew = hasNew;
		this.res = res;
	}
	
	public boolean isHasNew() {
		return hasNew;
	}
	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
	}
	public String getRes() {
		return res;
	}
	public void setRes(String res) {
		this.res = res;
	}
	
	
	
}
